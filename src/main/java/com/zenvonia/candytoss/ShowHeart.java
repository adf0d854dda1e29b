/*
 * Shows a burst of ten heart sprites that rise and fade from the actor's mouth. The constructor
 * creates and hides the sprites, reset rearms a countdown for each one, and each update call ticks
 * the countdowns down. A heart is shown and drifted only while its countdown is between 1 and 100,
 * and canupdate decides whether update does anything at all.
 */
package com.zenvonia.candytoss;

import com.zenvonia.candytoss.actor.Actor;
import com.doodlemobile.basket.game2d.DynamicLayer;
import com.doodlemobile.basket.game2d.StaticImageSprite;
import com.doodlemobile.basket.graphics.Texture;
import com.doodlemobile.basket.interfaces.IContext;

import java.util.Random;

public class ShowHeart 
{
	StaticImageSprite[] spriheart;
	Actor actor;
	Texture txtheart;
	DynamicLayer layer;
	Random random=new Random();
	float originx;
	float originy;
	boolean canupdate=true;
	float sx[] = {20,25,30,35,40,45,50,55,60,62}; 
	long showtime[] = {100,150,140,150,150,130,180,160,190,140};//生成时间
	float disX[] = {-0.5f,-0.4f,-0.3f,-0.2f,-0.1f,0.1f,0.2f,0.3f,0.4f,0.5f};
	public ShowHeart(IContext mContext,DynamicLayer layer,Actor  actor)
	{
		this.layer=layer;
		this.actor=actor;
		spriheart = new StaticImageSprite[10];
		txtheart = Texture.loadResource(mContext, R.drawable.heart);
		for(int i = 0;i < 10;i ++)
		{
			spriheart[i] = new StaticImageSprite(mContext, txtheart);
			layer.addSprite(spriheart[i]);
			spriheart[i].setVisible(false);
			spriheart[i].sx = sx[i];
			spriheart[i].sy = sx[i]*0.7f;
		
		}	
		reset(actor.getMouthX(),actor.getMouthY(),actor);
		// reset turns updating on, so it is switched off again here, and the hearts wait for
		// start() or a later reset.
		canupdate=false;
	}

	public void reInitialize()
	{
		for(int i = 0;i < 10;i ++)
		{	
			spriheart[i].setVisible(false);
		}
		canupdate=false;
	}
	
	public void start()
	{
		canupdate=true;
	}
	public void reset(float x,float y,Actor actor)
	{
		canupdate=true;
		originx  = x;
		originy  =y;
		for(int k = 0;k < 10;k ++)
		{
			// Countdowns run 130, 140, … 220, so heart k appears after 30 + 10k update calls. Each
			// stays visible for about 100 calls, its alpha falling by 0.008 per call from 1 to
			// about 0.2.
			showtime[k] = k*10 + 140 - 10;
			spriheart[k].setVisible(false);
			// Random.nextInt() can be negative, so the remainder scatters each heart from -39 to
			// 39 units around the mouth.
			spriheart[k].setX(actor.getMouthX()+random.nextInt()%40);
			spriheart[k].setY(actor.getMouthY()+random.nextInt()%40);
			spriheart[k].alpha=1;
		}
	}
	
	public void update()
	{
		if(!canupdate)
		{
			return;
		}
		for(int t = 0;t < 10;t ++)
		{
			showtime[t] -= 1;
			if(showtime[t] <= 100)
			{
				
				if(showtime[t]<0)
				{
					spriheart[t].setVisible(false);
				}
				else if(showtime[t]>0)
				{
					spriheart[t].setVisible(true);
					spriheart[t].setX(spriheart[t].getX() + disX[t]);
					spriheart[t].setY(spriheart[t].getY() - 0.7f);
					spriheart[t].alpha -= 0.008f;
				}
				
			} 
		}	
	}
}
