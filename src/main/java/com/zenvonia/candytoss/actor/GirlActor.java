/*
 * Girl character built on Actor, following the same pattern as the boy with her own numbers. Her
 * weight is 2 and she starts at (-320, 83). On levels 2 and 3 she walks in and plays an entrance
 * sound; on levels 4 and up she patrols a short stretch at a speed set by the level. Her hit areas
 * are offset 18 further down, and getCoordinate applies two snapping windows, one of which pulls
 * the horizontal value toward -110.
 */
package com.zenvonia.candytoss.actor;

import android.util.Log;

import com.zenvonia.candytoss.GamePreference;
import com.zenvonia.candytoss.Main;
import com.zenvonia.candytoss.R;
import com.zenvonia.candytoss.sound.AudioController;
import com.zenvonia.candytoss.sound.SoundConstants;
import com.doodlemobile.basket.game2d.AnimationSprite;
import com.doodlemobile.basket.game2d.DynamicLayer;
import com.doodlemobile.basket.graphics.Animation;
import com.doodlemobile.basket.interfaces.IContext;
import com.doodlemobile.basket.ui.LayoutParams;
import com.doodlemobile.basket.ui.TextView;
import com.doodlemobile.basket.ui.UIView;

public class GirlActor extends Actor
{
	
	boolean firsttime=true;
	public GirlActor(Main main, IContext context, DynamicLayer dl, UIView ui_game) 
	{
		super(main, context, dl, ui_game);
		lp=new LayoutParams();
		lp.rx=0;
		lp.ry=0;
		
		scoreview=(TextView)ui_game.findViewById(R.id.id_girlscore_value);
		scoreview.setLayoutParams(lp);
		scoreview.setVisible(false);
		weight = 2;
		animation = Animation.loadResource(context, R.drawable.a_girlactor);
		// When the animation fails to load, the constructor returns here, so no sprite is created
		// and no position is set.
		if(animation==null)return;
		anisprite = new AnimationSprite(context, animation);
		anisprite.changeAction(R.id.girlstay);
		setPosition(-320.0f,83.0f);
	}

	public void reInitialize()
	{
		super.reInitialize();
		setPosition(-320.0f,83.0f);
		scoreview.setVisible(false);
		anisprite.changeAction(R.id.girlstay);
		firsttime=true;
	}
	public void resetScoreView()
	{
		super.resetScoreView();
		lp.rx=anisprite.getX();
		lp.ry=anisprite.getY();
		scoreview.setLayoutParams(lp);
		scoreview.setVisible(true);
		scoreview.setAlpha(1.0f);
	}
	
	protected void actorMove()
	{
		if(level>1)
		{
			if(level==2||level==3)
			{
				// Walks 4 per frame from -320; after 50 moves x is -120 and no longer below it, so
				// the open action starts on the next frame.
				if(getX()<-120)
				{
					move(4, 0.0f);
				}
				else
				{
					if(firsttime)
					{
						firsttime=false;
						anisprite.changeAction(R.id.girlopen);
					}			
				}
				// Exact float comparisons against four neighbouring values; advancing 4 per frame
				// from -320, x lands on -240 after 20 moves, so the sound plays on that frame if
				// move adds its offset.
				if(getX() == -240 || getX() == -241 ||getX() == -242 ||getX() == -243)
				{
					if(GamePreference.getInstance(main).getSoundEffect() == 1) {
						AudioController.getInstance(main).playSound(SoundConstants.GIRL_SHOW, false);
					}
				}
				
			}
			else
			{
				// Patrol speed by level: 0.3 for levels 4–5, 0.4 for level 6, 0.5 from level 7 up,
				// over the stretch between -160 and -120.
				float ssp=0.3f;
				if(level>5)
				{
					if(level>6)
					{
						ssp=0.5f;
					}
					else
					{
						ssp=0.4f;
					}
				}
				if(movingRight)
				{
					if(stoptime--<0)
					{
						this.move(ssp, 0.0f);
					}
					if(getX()>-120)
					{
						stoptime=100;
						movingRight = false;
					}
				}
				else
				{
					if(stoptime--<0)
					{
						this.move(-ssp, 0.0f);
					}
					if(getX()<-160)
					{
						stoptime=100;
						movingRight=true;	
					}
				}
			}
		}
	}
	
	public void setHit(float x,float y)
	{
		// Logs the offsets on every call.
		Log.w("setHit-------------------","offsetX:"+x+" offsetY:"+y);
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
		// Mouth box lies only to the right of the sprite x (0 to 40), between 123 and 78 below its
		// y.
		if(x>anisprite.getX()&&x<anisprite.getX()+40&&y>anisprite.getY()-105-18&&y<anisprite.getY()-60-18)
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
		// Face box: 50 either side of the sprite x, and from 73 to 18 below its y.
		if(x>anisprite.getX()-50&&x<anisprite.getX()+50&&y>anisprite.getY()-55-18&&y<anisprite.getY()-18)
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
		if(ey-sy>0)
		{
			for(int i=0;i<100;i++)
			{
				speedY[i]=0;
			}
		}
		else
		{
			float yy=(ey-sy)*150*-1;
			float xx=(ex-sx)*480;
			yy=(yy-0)/7;
			yy=(yy+30)*-1;			
			// First window: (-41.5, -39) snaps to -40.4 and leaves xx alone; values between -39
			// and -37.75 are not snapped.
			if(yy>-41.5&&yy<-39)
			{
				yy=-40.4f;
			}
			else if(yy>-37.75&&yy<-35)
			{
				yy=-37f;
				if(xx>-210&&xx<-90)
				{
					xx=-110+(xx+110)/5;
				}
			}
			
			int time=Math.abs((int)(yy*2/g));
			if(time>100)time=98;
			int allval1=100;
			int time2=0;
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
			if(time< 0)time=0;
			for(int i=time;i<100;i++)
			{
				my[i]=0;
				mx[i]=0;
			}
			// As in the first segment, time is kept at least 1 here; allval2 equals allval, so
			// second-segment step i occupies slots i*allval to i*allval+allval-1.
			if(time==0)time=1;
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
