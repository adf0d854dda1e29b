/*
 * Boy character built on Actor: it loads the boy animation, starts off to the left, and moves each
 * frame through actorMove according to the level. Hit tests are rectangles and a narrow band
 * placed relative to the animation sprite. getCoordinate turns a start point and an end point into
 * per-step offset tables: speedX/speedY for the first flight and secondX/secondY for the steps
 * after it. It fills them through the inherited my, mx, secx and secy arrays.
 */
package com.zenvonia.candytoss.actor;

import com.zenvonia.candytoss.Main;
import com.zenvonia.candytoss.R;
import com.doodlemobile.basket.game2d.AnimationSprite;
import com.doodlemobile.basket.game2d.DynamicLayer;
import com.doodlemobile.basket.graphics.Animation;
import com.doodlemobile.basket.interfaces.IContext;
import com.doodlemobile.basket.ui.LayoutParams;
import com.doodlemobile.basket.ui.TextView;
import com.doodlemobile.basket.ui.UIView;

public class BoyActor extends Actor
{
	/**
	 * Lets the level-1 arrival switch to the boyopen action only once; reInitialize turns it back
	 * on.
	 */
	boolean firsttime=true;
	public BoyActor(Main main, IContext context,DynamicLayer dl, UIView ui_game)
	{
		super(main, context,dl, ui_game);
		lp=new LayoutParams();
		lp.rx=0;
		lp.ry=0;
		scoreview=(TextView)ui_game.findViewById(R.id.id_boyscore_value);
		scoreview.setLayoutParams(lp);
		scoreview.setVisible(false);
		weight = 1;
		animation = Animation.loadResource(context, R.drawable.a_boyactor);
		if(animation!=null)
		{
			anisprite = new AnimationSprite(context, animation);
			anisprite.changeAction(R.id.boystay);
		}
		setPosition(-326.0f,10.0f);
	}
	
	public void reInitialize()
	{
		super.reInitialize();
		setPosition(-326.0f,10.0f);
		anisprite.changeAction(R.id.boystay);
		this.scoreview.setVisible(false);
		firsttime=true;
	}
	public void resetScoreView()
	{
		super.resetScoreView();
		lp.rx=anisprite.getX();
		lp.ry=anisprite.getY();
		scoreview.setLayoutParams(lp);
		scoreview.setVisible(true);
	}
	protected void actorMove()
	{
		// Level 1: walks right 2 per frame from -326 until x is no longer negative, which is 163
		// moves if move adds its offset; the first frame at or past 0 switches the action.
		if(level==1)
		{
			if(getX()<0.0f)
			{
				move(2, 0.0f);
				if(getX() == -240)
				{
				}
				else if(getX() == -241)
				{
				}
				
			}
			else
			{
				if(firsttime)
				{
					anisprite.changeAction(R.id.boyopen);
					firsttime = false;
				}			
			}
		}
		else if(level>1) 
		{
			// Levels above 1 patrol between x>30 and x<-50 at 0.3 per frame. Each turn sets
			// stoptime to 100, and the post-decrement test then fails for the values 100 down to
			// 0, giving 101 frames of pause before movement resumes.
			if(movingRight)
			{
				if(stoptime--<0)
				{
					this.move(0.3f, 0.0f);
				}
				if(getX()>30)
				{
					stoptime=100;
					movingRight = false;
				}
			}
			else
			{
				if(stoptime--<0)
				{
					this.move(-0.3f, 0.0f);
				}
				if(getX()<-50)
				{
					stoptime=100;
					movingRight=true;	
				}
			}
		}
	}
	
	public void setHit(float x,float y)
	{
		// Band test: y strictly between -41 and -40 and x within 15 of the sprite x, regardless of
		// the sprite y.
		if(y>-41.0f&&y<-40.0f&&Math.abs(x-anisprite.getX())<15.0f)
		{
			hitmouth=true;
		}
		else
		{
			hitmouth=false;	
		}
	}

	public boolean HitMouth(float x, float y) {
		// Mouth box: 20 either side of the sprite x, and from 130 to 100 below its y.
		if(x>anisprite.getX()-20&&x<anisprite.getX()+20&&y>anisprite.getY()-130&&y<anisprite.getY()-100)
		{
			hitmouth=true;
		}	
		else
		{
			hitmouth=false;	
		}
		return hitmouth;
	}
	
	public boolean HitFace(float x,float y)
	{
		// Face box: from 70 left to 60 right of the sprite x, and up to 90 below its y.
		if(x>anisprite.getX()-70&&x<anisprite.getX()+60&&y>anisprite.getY()-90&&y<anisprite.getY())
		{
			hitface=true;	
		}	
		else
		{
			hitface=false;	
		}
		return hitface;
	}

	public float getMouthX() {
		return anisprite.getX();
	}
	
	public float getMouthY() {
		return anisprite.getY()-20;
	}
	

	
	public void getCoordinate(float sx,float sy,float ex,float ey,float[] speedX,float[] speedY,float[] secondX,float[] secondY)
	{
		// For an end point above the start, only speedY is cleared; speedX and the second arrays
		// keep their old contents.
		if(ey-sy>0)
		{
			for(int i=0;i<100;i++)
			{
				speedY[i]=0;
			}
		}
		else
		{
			// Converts to a launch value: yy = -((sy-ey)*150/7 + 30). For example sy=0.5 and
			// ey=0.3 give yy = -(30/7+30) ≈ -34.29.
			float yy=(ey-sy)*150*-1;
			float xx=(ex-sx)*480;
			yy=(yy-0)/7;
			yy=(yy+30)*-1;			
			// Values in (-41.5, -35) snap to -40.4, and a small horizontal value (|xx|<150) is cut
			// to a fifth; -34.29 lies outside this window and stays as it is.
			if(yy>-41.5&&yy<-35)
			{
				yy=-40.4f;
				if(Math.abs(xx)<150)
				{
					xx=xx/5;
				}
			}
			// time is capped at 98 only when it exceeds 100, so 99 and 100 pass unchanged.
			int time=Math.abs((int)(yy*2/g));
			if(time>100)time=98;
			int allval1=100;
			int time2=0;
			// The launch band shortens the first segment and sets the length of the second; -34.29
			// falls in the first band: 3 steps less, time2=5, and only 80 slots to spread over.
			if(yy>-35)
			{
				time=time-3;
				time2=5;
				allval1=80;
			}
			else if(yy>-38)
			{
				time=time-6;
				time2=7;
			}
			else if(yy>-41)
			{
				time=time-7;
				time2=9;
			}
			else if(yy>-44)
			{
				time=time-10;
				time2=11;
			}
			else if(yy>-48)
			{
				time=time-11;
				time2=13;
			}
			else
			{
				time=time-16;
				time2=15;	
			}
			// The second segment continues the same per-step formula from index time, and reuses
			// the first segment's per-step x.
			for(int i=0;i<time;i++)
			{
				my[i]=g*i+yy;
				mx[i]=xx/time;
			}
			for(int i=time;i<time+time2;i++)
			{
				secy[i-time]=g*i+yy;
				secx[i-time]=xx/time;
			}
			// A negative time skips both fill loops above; it is then clamped to 0 and raised to 1
			// so the divisions below cannot be by zero.
			if(time< 0)time=0;
			for(int i=time;i<100;i++)
			{
				my[i]=0;
				mx[i]=0;
			}
			if(time==0)time=1;
			// Integer division spreads each step over allval equal slots: time=20 gives 5 slots
			// each and fills indices 0–99, while time=30 gives 3 each and fills 0–89, leaving the
			// rest 0.
			int allval=allval1/time;
			int allval2=allval1/time;
			for(int i=0;i<100;i++)
			{
				speedY[i]=0.0f;
				speedX[i]=0.0f;
				secondX[i]=0.0f;
				secondY[i]=0.0f;
			}
			for(int i=0;i<time;i++)
			{
				for(int j=0;j<allval;j++)
				{
					speedY[i*allval+j]=my[i]/allval;
					speedX[i*allval+j]=mx[i]/allval;
				}
			}
			for(int i=0;i<time2;i++)
			{
				for(int j=0;j<allval2;j++)
				{
					secondX[i*allval2+j]=secx[i]/allval2;
					secondY[i*allval2+j]=secy[i]/allval2;
				}
			}
			
		}
	}
}
