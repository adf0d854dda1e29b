/*
 * Keeps a 90-second countdown, the running score and the level for a game screen. Remaining time
 * is worked out on each update from begintime, so pause/resume, reset and bonusTime all work by
 * moving begintime. Score comes in only through isLevelUp, which advances at most one level per
 * call. setScore then redraws the five-digit score and a 19-segment progress bar scaled to the
 * current level's span. In the last seconds the clock pulses and plays the LAST_TEN sound once per
 * second.
 */
package com.zenvonia.candytoss;

import com.zenvonia.candytoss.sound.AudioController;
import com.zenvonia.candytoss.sound.SoundConstants;
import com.doodlemobile.basket.graphics.Font;
import com.doodlemobile.basket.interfaces.IContext;
import com.doodlemobile.basket.ui.AnimationView;
import com.doodlemobile.basket.ui.LayoutParams;
import com.doodlemobile.basket.ui.TextView;
import com.doodlemobile.basket.ui.UIView;

public class TimeAndLevel 
{
	/**
	 * firstlevelscore through eightlevelscore are the cumulative scores that advance levels 1 to
	 * 8. ninelevelscore only bounds the level-9 progress bar.
	 */
	private int firstlevelscore=1000;
	private int secondlevelscore=5000;
	private int thirdlevelscore=15000;
	private int fourthlevelscore=30000;
	private int fifthlevelscore=60000;
	private int sixthlevelscore=100000;
	private int seventhlevelscore=200000;
	private int eightlevelscore=400000;
	private int ninelevelscore=800000;
	private int currentlevelscore=0;//记录上一关的分数
	
	TextView timeleft;
	TextView scoretextview;
	private int second;
	private int minute;
	private int ten;
	private long begintime;
	float dx[];//在时钟闪动时的伸缩量
	float dy[];
	LayoutParams layoutparams;
	LayoutParams lp;
	private int index;//存储当前点时器渐变时刻
	private int remaintime=0;
	/**
	 * Holds the remaining-seconds value on which the last pulse finished, so each second pulses
	 * only once.
	 */
	private int lasttime=100;
	private final int timeupper=90;//时间的上限值(秒为单位)
	private final int Len=30;//width渐变过程的帧数
	Font greenfont;
	Font redfont;
	
	private int score;//当前分数
	private int level;//当前关数
	/**
	 * This is the span between the previous and next threshold, e.g. 4000 on level 2, and it is
	 * the divisor for the progress bar.
	 */
	private int levelscore;//当前关需要达到的分数
	AnimationView anilevel;
	AnimationView[] scoreview;
	private long pausetime;
	
	boolean pause=false;
	Main main;
	public TimeAndLevel(IContext context,UIView uiview,Main m)
	{
		// Starting index past Len makes the first eligible second skip the scale animation and
		// play the sound at once. reInitialize sets index to 0 instead.
		index=100;
		main=m;
		begintime=System.currentTimeMillis();
		timeleft=(TextView) uiview.findViewById(R.id.timeleft);//剩余时间
		scoretextview=(TextView) uiview.findViewById(R.id.scoretextview);
		score=0;
		anilevel=(AnimationView) uiview.findViewById(R.id.level);//关数
		level=1;//初始时为第一关
		levelscore=firstlevelscore;
		
		greenfont=Font.loadResource(context, R.drawable.a_timeleftnumber);
		redfont=Font.loadResource(context, R.drawable.a_red);
		
		scoreview = new AnimationView[19];
		scoreview[0]=(AnimationView) uiview.findViewById(R.id.scorehead);
		scoreview[1]=(AnimationView) uiview.findViewById(R.id.scorebody1);
		scoreview[2]=(AnimationView) uiview.findViewById(R.id.scorebody2);
		scoreview[3]=(AnimationView) uiview.findViewById(R.id.scorebody3);
		scoreview[4]=(AnimationView) uiview.findViewById(R.id.scorebody4);
		scoreview[5]=(AnimationView) uiview.findViewById(R.id.scorebody5);
		scoreview[6]=(AnimationView) uiview.findViewById(R.id.scorebody6);
		scoreview[7]=(AnimationView) uiview.findViewById(R.id.scorebody7);
		scoreview[8]=(AnimationView) uiview.findViewById(R.id.scorebody8);
		scoreview[9]=(AnimationView) uiview.findViewById(R.id.scorebody9);
		scoreview[10]=(AnimationView) uiview.findViewById(R.id.scorebody10);
		scoreview[11]=(AnimationView) uiview.findViewById(R.id.scorebody11);
		scoreview[12]=(AnimationView) uiview.findViewById(R.id.scorebody12);
		scoreview[13]=(AnimationView) uiview.findViewById(R.id.scorebody13);
		scoreview[14]=(AnimationView) uiview.findViewById(R.id.scorebody14);
		scoreview[15]=(AnimationView) uiview.findViewById(R.id.scorebody15);
		scoreview[16]=(AnimationView) uiview.findViewById(R.id.scorebody16);
		scoreview[17]=(AnimationView) uiview.findViewById(R.id.scorebody17);
		scoreview[18]=(AnimationView) uiview.findViewById(R.id.scoretail);
		for(int i=0;i<19;i++)
		{
			scoreview[i].setVisible(true);
		}
		pausetime=System.currentTimeMillis();
		calDxDy();
	}

	public void pause()
	{
		pausetime=System.currentTimeMillis();
		pause=true;
	}
	
	/**
	 * Shifts begintime by the paused span so the clock continues where it stopped. For example,
	 * pausing at 10,000 ms and resuming at 13,000 ms adds 3000 ms. The shift uses pausetime from
	 * the last pause, or from construction.
	 */
	public void resume()
	{
		pause=false;
		begintime=begintime+System.currentTimeMillis()-pausetime;
	}
	/**
	 * Restarts the full 90 seconds without touching score or level.
	 */
	public void reset()
	{
		begintime=System.currentTimeMillis();
	}
	
	private void showLeftTime()
	{
		long currenttime=System.currentTimeMillis();
		// Integer division drops partial seconds: 75,400 ms elapsed gives 90 - 75 = 15, shown as
		// "0:15".
		remaintime = (int) (timeupper-(currenttime-begintime)/1000);
		if(remaintime<0)
		{
			remaintime=0;
		}
		minute=remaintime/60;
		ten=(remaintime%60)/10;//10位
		second=(remaintime%60)%10;//1位
		timeleft.setText(minute+""+":"+ten+""+second);
		
		// The font turns red only at exactly 10. bonusTime and reInitialize switch it back to
		// green.
		if (remaintime == 10)
		{
			timeleft.setFont(redfont);
		}
		
		// For each new second from 10 down to 0, index walks the 30 scale factors over 30 calls,
		// growing the text to 1.28 and back. The sound then plays, and lasttime records that
		// second so it does not repeat.
		if (remaintime >= 0 && remaintime < 11 && remaintime != lasttime)
		{
			if (index < Len)
			{
				timeleft.setScale(dx[index]);
				index++;
			}
			else
			{
				if (GamePreference.getInstance(main).getSoundEffect() == 1) {
					AudioController.getInstance(main).playSound(SoundConstants.LAST_TEN, false);
				}
				lasttime = remaintime;
				index = 0;
			}	
		}
	}
	public void reInitialize()
	{
		level=1;
		score=0;
		begintime=System.currentTimeMillis();
		showLeftTime();
		setScore(0);
		anilevel.changeAction(R.id.one);
		levelscore=firstlevelscore;
		currentlevelscore=0;
		index = 0;
		// 1000 lies outside the 0 to 10 range checked above, so the first of the final seconds
		// always pulses.
		lasttime = 1000;
		timeleft.setFont(greenfont);
	}
	
	public void bonusTime(int time)
	{
		// Adding seconds moves the start forward, so remaintime can exceed 90. For example, 5
		// seconds left plus a 10-second bonus gives 15 and restores the green font.
		begintime+=time*1000;
		remaintime = (int) (timeupper-(System.currentTimeMillis()-begintime)/1000);
		if(remaintime>10)
		{
			timeleft.setFont(greenfont);
		}
	}
	
	public int getLevel()
	{
		return level;
	}
	
	/**
	 * Adds s to score and tests only the current level's threshold, so at most one level is gained
	 * per call. Level 1 at 900 plus 4200 reaches 5100 but moves only to level 2; the next call
	 * moves to level 3. Returns true only when the level changed, and level 9 never changes.
	 */
	public boolean isLevelUp(int s)
	{
		score=score+s;
		if(level==1&&score>=firstlevelscore)
		{
			level++;
			levelscore=secondlevelscore-firstlevelscore;
			currentlevelscore=firstlevelscore;
			anilevel.changeAction(R.id.two);
			setScore(score);
    		return true;
		}
    	else if(level==2&&score>=secondlevelscore)
    	{
    		level++;
    		levelscore=thirdlevelscore-secondlevelscore;
    		currentlevelscore=secondlevelscore;
    		anilevel.changeAction(R.id.three);
    		setScore(score);
    		return true;
    	}
    	else if(level==3&&score>=thirdlevelscore)
    	{
    		level++;
    		levelscore=fourthlevelscore-thirdlevelscore;
    		currentlevelscore=thirdlevelscore;
    		anilevel.changeAction(R.id.four);
    		setScore(score);
    		return true;
    	}
    	else if(level==4&&score>=fourthlevelscore)
    	{
    		level++;
    		levelscore=fifthlevelscore-fourthlevelscore;
    		currentlevelscore=fourthlevelscore;
    		anilevel.changeAction(R.id.five);	
    		setScore(score);
    		return true;
    	}
    	else if(level==5&&score>=fifthlevelscore)
    	{
    		level++;
    		levelscore=sixthlevelscore-fifthlevelscore;
    		currentlevelscore=fifthlevelscore;
    		anilevel.changeAction(R.id.six);
    		setScore(score);
    		return true;
    	}
    	else if(level==6&&score>=sixthlevelscore)
    	{
    		level++;
    		levelscore=seventhlevelscore-sixthlevelscore;
    		currentlevelscore=sixthlevelscore;
    		anilevel.changeAction(R.id.seven);
    		setScore(score);
    		return true;
    	}
    	else if(level==7&&score>=seventhlevelscore)
    	{
    		level++;
    		levelscore=eightlevelscore-seventhlevelscore;
    		currentlevelscore=seventhlevelscore;
    		anilevel.changeAction(R.id.eight);
    		setScore(score);
    		return true;
    	}
    	else if(level==8&&score>=eightlevelscore)
    	{
    		level++;
    		levelscore=ninelevelscore-eightlevelscore;
    		currentlevelscore=eightlevelscore;
    		anilevel.changeAction(R.id.nine);
    		setScore(score);
    		return true;
    	}
    	
    	setScore(score);
    	return false;
	}
	
	public void setScore(int s)
	{
		// Pads to five digits, so 42 becomes "00042"; from 10000 up the number is shown as is.
		if(s < 10)
			scoretextview.setText("0000" + s);
		else if(s < 100)
			scoretextview.setText("000" + s);
		else if(s < 1000)
			scoretextview.setText("00" + s);
		else if(s < 10000)
			scoretextview.setText("0" + s);
		else
			scoretextview.setText(s + "");
		// The bar is computed from the score field, not from s.
		showScoreBar();
	}
	
	private void showScoreBar()
	{		
		// Gives progress through the level span in 19ths. On level 2 (start 1000, span 4000) a
		// score of 3000 gives 2000*19/4000 = 9.
		int number = ((score-currentlevelscore)*19) /levelscore;
		for(int i=0;i<19;i++)
		{
			scoreview[i].setVisible(false);
		}
		
		if(number > 0)
		{
			scoreview[0].setVisible(true);
			scoreview[18].setVisible(true);
			layoutparams = scoreview[18].getLayoutParams();
			// The tail moves left 9 units per missing segment. With 9 filled it sits at 344 - 10*9
			// = 254, and body pieces 1 to 7 show between head and tail.
			layoutparams.rx=344-(19-number)*9;
			if(number > 2 && number < 19)
			{
				for(int i = 1; i < number - 1; i++)
				{
					scoreview[i].setVisible(true);
				}
			}	
			scoreview[18].requestLayout();
		}
	}
	
	@SuppressWarnings("unused")
	private void changeDigital(int d,AnimationView aniview)
	{
		switch(d)
		{
		case 0:aniview.changeAction(R.id.zero);
			break;
		case 1:aniview.changeAction(R.id.one);
			break;
		case 2:aniview.changeAction(R.id.two);
			break;
		case 3:aniview.changeAction(R.id.three);
			break;
		case 4:aniview.changeAction(R.id.four);
			break;
		case 5:aniview.changeAction(R.id.five);
			break;
		case 6:aniview.changeAction(R.id.six);
			break;
		case 7:aniview.changeAction(R.id.seven);
			break;
		case 8:aniview.changeAction(R.id.eight);
			break;
		case 9:aniview.changeAction(R.id.nine);
			break;
		}
	}

	public void update() 
	{
		// While paused, the display and pulse freeze, and resume adjusts begintime so the skipped
		// time is not counted.
		if(!pause)
		{
			showLeftTime();
		}
	
	}
	
	public int getRemaintime()
	{
		return remaintime;
	}
	
	public int getScore()
	{
		return score;
	}
	
	private void calDxDy()
	{
		// dx holds 30 scale factors: 1.00 rising by 0.02 to 1.28 over the first 15, then falling
		// from 1.28 back to 1.00.
		dx = new float[Len];
		dy = new float[Len];
		
		for(int i = 0; i < Len / 2; i ++)
		{
			dx[i] = 1 + i * 0.02f;
			dy[i] = 0.2f;
		}
		
		for(int i = Len / 2; i < Len; i ++)
		{
			dy[i] = 0.0f;
			dx[i] = (float)(1.28 - (i - Len/2) * 0.02f);
		}
			
	}
}
