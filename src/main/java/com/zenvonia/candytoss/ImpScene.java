/*
 * Runs the candy-toss play scene: it builds the background, actor, box and goods sprites, then
 * advances them once per update while a throw moves through several phases. An upward swipe from
 * the plate makes the current actor fill per-step speed arrays. rushUpsizeGoods then moves
 * upsizegoods for steps 0 to 39 and hands it to upbackgoods, which runs steps 40 to 99 and checks
 * mouths, the bird, faces and the boxes. A miss goes on through secondRush, where the goods fall
 * behind an actor, or through firstRebound, where they bounce off the box area. The step counters
 * index, backindex, secondindex and firstreboundindex, the phase flags and the plate's rise and
 * fall are shared across these methods, and the plate's return sets canthrow back to false so the
 * next throw can start.
 */
package com.zenvonia.candytoss;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;

import com.zenvonia.candytoss.actor.Actor;
import com.zenvonia.candytoss.actor.BearActor;
import com.zenvonia.candytoss.actor.Bird;
import com.zenvonia.candytoss.actor.Box;
import com.zenvonia.candytoss.actor.BoyActor;
import com.zenvonia.candytoss.actor.GirlActor;
import com.zenvonia.candytoss.actor.LeftBox;
import com.zenvonia.candytoss.actor.ManActor;
import com.zenvonia.candytoss.actor.RightBox;
import com.zenvonia.candytoss.sound.AudioController;
import com.zenvonia.candytoss.sound.SoundConstants;
import com.doodlemobile.basket.game2d.AnimationSprite;
import com.doodlemobile.basket.game2d.Camera;
import com.doodlemobile.basket.game2d.DynamicLayer;
import com.doodlemobile.basket.game2d.GameScene;
import com.doodlemobile.basket.game2d.Map;
import com.doodlemobile.basket.game2d.MapInflater;
import com.doodlemobile.basket.game2d.RotationEffect;
import com.doodlemobile.basket.game2d.StaticImageSprite;
import com.doodlemobile.basket.graphics.Animation;
import com.doodlemobile.basket.graphics.Texture;
import com.doodlemobile.basket.interfaces.IContext;
import com.doodlemobile.basket.ui.AnimationView;
import com.doodlemobile.basket.ui.ImageView;
import com.doodlemobile.basket.ui.TextView;
import com.doodlemobile.basket.ui.UIView;
import com.doodlemobile.basket.util.MotionHelper;

import java.util.Random;

/**
 * Touch coordinates and getScreenX/getScreenY are compared with small fractions such as 0.05, 0.3
 * and 0.4. Sprite positions, moves and actor offsets use scene units on the 480 by 800 scene.
 */
public class ImpScene extends GameScene {
	/**
	 * One animation resource shared by every goods sprite; generateGoods builds each new
	 * upsizegoods from it, and the action id picks the kind of goods.
	 */
	Animation animation_goods;
	/************** game scene *************/
	
	// star 20个
	StaticImageSprite[] boxstar;
	
	StaticImageSprite sprigauze;
	StaticImageSprite spripic;
	
	// rotation effect
	RotationEffect rf, rfgoods, rfupgoods, rff2, rfswapgoods, rfbackgoods;
	
	/**
	 * These rotation effects keep a zero angle; generateGoods attaches rfupstatic to the outgoing
	 * upsizegoods just before removing it.
	 */
	RotationEffect rfstatic, rfupstatic, rfswapstatic;
	
	/**
	 * Swipe start and end recorded by dispatchTouchEvent and passed to the current actor's
	 * getCoordinate to build the throw path.
	 */
	float beginx, beginy, endx, endy;
	
	// can you can a shot, or not
	boolean canthrow = false;
	AnimationSprite[] candidatequeue;

	int candidateIndex;
	
	/**
	 * upsizegoods sits on the plate and flies steps 0 to 39, upbackgoods flies steps 40 to 99, and
	 * upswapgoods plays a rebound. anigoods is repointed to one of the four depth sprites below
	 * when a throw misses high.
	 */
	public AnimationSprite anigoods, upsizegoods, upswapgoods, upbackgoods;
	/**
	 * Each of these four sits at a different place among the actor sprites in dynamic_layer, so a
	 * missed goods can fall behind the man, boy or girl, or in front of the girl.
	 */
	public AnimationSprite aniaheadgirl, anibehindman, anibehindboy, anibehindgirl;
	
	// the message that show first time
	boolean firstLog = true;
	/**
	 * Each frame, candyRush calls secondRush while this is true; secondRush clears it when the
	 * path runs out or the goods drop low on screen.
	 */
	boolean beginsecond = false;
	/**
	 * Each frame, candyRush calls firstRebound while this is true; it clears once all 30 rebound
	 * steps are used.
	 */
	boolean bfirstrebound = false;
	boolean hitactor = false;
	boolean hit = false;
	/**
	 * Set by setHint; showPlate uses it once the plate is fully down to create fresh goods.
	 */
	boolean presshint = false;
	/**
	 * Until setReadyTrailerEnd(true), touches never start a throw, the timer is not updated, the
	 * plate stays still, and neither game over nor the help prompt is checked.
	 */
	boolean readytrailerend = false;
	/**
	 * true raises the plate toward y 350 carrying the goods; false lowers it back to y 450.
	 */
	boolean plateshow = false;
	/**
	 * Set at the hand-over step; the first back-phase step with a zero y speed clears it, so the
	 * landing checks run once per throw.
	 */
	boolean rushend = true;
	
	public boolean paused = false;
	
	// randomized the seed
	Random rand = new Random();
	
	/**
	 * Each score band in showBox expects this flag at one value and flips it when entering.
	 * Because of this, a box is reset once per band rather than every frame.
	 */
	private boolean canshowbox = true;
	/**
	 * Works like canshowbox, but for the bird bands in showBird.
	 */
	private boolean canshowbird = true;
	
	/**
	 * Path step at which flight passes from upsizegoods to upbackgoods; rushUpBackGoods starts
	 * from this same value.
	 */
	private final int swapboundary = 40;
	// the goods index we will rush
	int index = 0;
	
	// second index
	int secondindex = 0;
	
	/**
	 * Runs from 0 to 30 over the rebound arrays; 30 ends the rebound.
	 */
	int firstreboundindex = 0;
	/**
	 * Back-phase step; only 40 to 99 are active, and reInitialize parks it at 111 while a miss
	 * sets it to 100.
	 */
	int backindex = 100;
	
	
	// the x,y coordinate of 100 goods.
	float[] mx;
	float[] my;
	
	// the speed of the goods
	float[] speedY, speedX;
	
	// the speed of the lower screen coming back goods
	float[] speedbackx, speedbacky;
	
	// the second rush speed
	float[] secondx, secondy;
	
	// the first rebound steps of a goods that missed the boxes
	float[] firstreboundx, firstreboundy;
	
	int[] highscore;
	
	/************ game scene ***************/
	// get the random coordinate of the actor.
	CoordinateProcess cp;
	
	/**
	 * Frame counter for the light sway, cycling up to just past 400 and back to 0.
	 */
	int lightrotation = 0;
	
	Map map;
	
	//动态层
	DynamicLayer dynamic_layer;
	//动态层，在该层内要按体型设置sprite的zorder,所以要提升层
	DynamicLayer upsize_layer;
	
	// four actors speak below
	Actor boy, girl, bear, man;
	
	/**
	 * Picks which actor computes the throw path, which goods cycle generateGoods uses, and which
	 * mouths can be hit at step 53; it is refreshed from timeandlevel on each level up.
	 */
	int level = 1;
	/**
	 * Position in the current level's goods cycle. It is reset to 1 on reInitialize and on level
	 * up, so the cycle restarts from its second entry.
	 */
	int nextgoods = 1;
	/**
	 * Value of the goods now on the plate, set by each generate method.
	 */
	int goodsscore = 50;
	/**
	 * Value of the goods in flight, copied from goodsscore at the hand-over step before
	 * generateGoods changes goodsscore.
	 */
	int backgoodsscore = 50;
	int levelupShowTime = 0;
	/**
	 * Count of throws, used as the divisor of the hit percentage in setGameOverValue.
	 */
	int throwtimes = 0;
	/**
	 * Count of mouth and box hits, incremented by calHitTime.
	 */
	int hittimes = 0;
	/**
	 * Per-kind hit counts that calHitTime picks by backgoodsscore, shown on the game-over screen.
	 */
	int candytime = 0;
	int canetime = 0;
	int lollytime = 0;
	int icecreamtime = 0;
	int caketime = 0;
	int chocolatetime = 0;

	
	boolean flag = true;
	boolean girlflag = true;
	boolean manflag = true;
	boolean bearflag = true;
	
	/**
	 * Set once when the timer reaches zero; it stops setGameOver repeating and blocks box scoring,
	 * actor scoring and the help prompt.
	 */
	boolean bgameover = false;
	
	/**
	 * Ids stored in lasthitactor so the laugh methods can tell a repeat hit on the same actor; -1
	 * means the last throw missed.
	 */
	private final int BOY = 1;
	private final int GIRL = 2;
	private final int BEAR = 3;
	private final int MAN = 4;
	
	/*******************level dealer*******************/
	int lasthitactor = -1;
	
	
	/*********************hint*****************************/
	AnimationView anihint;
	
	ImageView levelupView;
	
	/**
	 * Set once the plate has risen a step. From then on, the plate reaching its top clears
	 * canthrow.
	 */
	boolean firstsetcanthrow;
	
	/*********************** resources *********************/
	
	Texture txtbg, txtgrass, txtbottles, txtpic, txtdesk, txtplate, txtgauze, txtflower, txtcloud, txtlight, txtbox, txtcap, txtactor, txtstar;
	StaticImageSprite spribg, sprigrass, spridesk, spriplate, spribottles, spricloud, spricloud2;
	StaticImageSprite spriflower,spriflower2,spriflower3,spriflower4,spriflower5,spriflower6;
	StaticImageSprite sprilight, spribox, spricap, sprileftbox, sprileftcap;
	
	/*******************activity*************************/
	Context mcontext;
	
	Main main;
	
	IContext context;
	/** The sprite of heart*/
	ShowHeart sheart;
	
	/** timer, level, pause */
	TimeAndLevel timeandlevel; 
	
	Bird bird;
	
	Box rightbox, leftbox;
	
	/**
	 * Construction order matters: the actors and bird must exist before initBackground adds their
	 * sprites to the layer, and the boxes need the box, cap and star sprites that initBackground
	 * creates.
	 */
	public ImpScene(IContext context, UIView uiview, Main main, UIView ui_game) {
		super(context);
		setSize(480, 800);
		
		this.context = context;
		this.main = main;
		// The map XML supplies the layers; the two used here are looked up by id right after.
		map = new MapInflater(context).inflate(context.getXmlResource(R.xml.map_game));
		
		setCamera(camera = new Camera(context));
		setLayers(map.getLayers());
		
		dynamic_layer = map.findLayerById(R.id.dynamic_layer);
		upsize_layer = map.findLayerById(R.id.upsize_layer);
		
		// Hint view from the outer UI, starting on the candy hint to match the first goods.
		anihint = (AnimationView) uiview.findViewById(R.id.hintbutton);
		anihint.changeAction(R.id.hintcandy);
		
		boy = new BoyActor(main,context, upsize_layer, ui_game);
		girl = new GirlActor(main,context, upsize_layer, ui_game);
		bear = new BearActor(main,context, upsize_layer, ui_game);
		man = new ManActor(main,context, upsize_layer, ui_game);
		
		// The heart effect starts tied to the boy; hitActorProcess later resets it to whichever
		// actor was hit.
		sheart = new ShowHeart(context, upsize_layer, boy);
		
		timeandlevel = new TimeAndLevel(context, uiview, main);
		bird = new Bird(context, upsize_layer, main);
		
		initBackground();
		rightbox = new RightBox(main, spribox, spricap, boxstar, ui_game);
		leftbox = new LeftBox(main, sprileftbox, sprileftcap, boxstar, ui_game);
		
		
		// Throw paths hold 100 per-step offsets, so each phase indexes steps 0 to 99.
		mx = new float[100];
		my = new float[100];
		speedY = new float[100];
		speedX = new float[100];
		
		speedbackx = new float[100];
		speedbacky = new float[100];
		
		secondx = new float[100];
		secondy = new float[100];
		
		// The rebound path is 30 steps long, matching firstRebound's bound.
		firstreboundx = new float[30];
		firstreboundy = new float[30];
		
		highscore = new int[10];
		
		// Takes this scene, and its calFirstRebound fills the rebound arrays from a landing
		// position.
		cp = new CoordinateProcess(this);
		
		// initialize the game over value
		yourscoreview = (TextView)ui_game.findViewById(R.id.id_gameover_yourscore);
		// Game-over summary views looked up once here and filled by setGameOverValue.
		highscoreview = (TextView)ui_game.findViewById(R.id.id_gameover_highscore);
		candytimeview = (TextView)ui_game.findViewById(R.id.id_gameover_candynumber);
		canetimeview = (TextView)ui_game.findViewById(R.id.id_gameover_canenumber);
		lollytimeview = (TextView)ui_game.findViewById(R.id.id_gameover_lollynumber);
		icecreamtimeview = (TextView)ui_game.findViewById(R.id.id_gameover_icecreamnumber);
		caketimeview = (TextView)ui_game.findViewById(R.id.id_gameover_cakenumber);
		chocolatetimeview = (TextView)ui_game.findViewById(R.id.id_gameover_chocolatenumber);
		pctview = (TextView)ui_game.findViewById(R.id.id_gameover_pct);
		levelview= (TextView)ui_game.findViewById(R.id.id_gameover_level);
		
	}
	/**
	 * reinitialize the level value
	 */
	public void reInitialize(){
		
		// Returns the scene to its level-1 start; readytrailerend goes false so play waits for the
		// next intro trailer.
		level = 1;	
		readytrailerend = false;
		
		
		// Each helper resets its own state; Actor.setLevel below gives all actors the level.
		timeandlevel.reInitialize();
		boy.reInitialize();
		girl.reInitialize();
		bear.reInitialize();
		man.reInitialize();
		sheart.reInitialize();
		bird.reInitialized();
		leftbox.reInitialized();
		rightbox.reInitialized();
		
		
		// actor konw level
		Actor.setLevel(1);
		
		
		// the goods appear
		nextgoods = 1;
		// The first goods is a hidden red candy, matching goodsscore 50 set below;
		// setReadyTrailerEnd shows it.
		upsizegoods.changeAction(R.id.goodsredcandy);
		upsizegoods.setVisible(false);

		upbackgoods.setVisible(false);
		upswapgoods.setVisible(false);
		
		// Throws shrink the goods, so the scale goes back to full size here.
		upsizegoods.sx = 1f;
		upsizegoods.sy = 1f;
		anigoods.setVisible(false);
		aniaheadgirl.setVisible(false);
		anibehindman.setVisible(false);
		anibehindboy.setVisible(false);
		anibehindgirl.setVisible(false);
		
		throwtimes = 0;
		hittimes = 0;
		
		candytime = 0;
		canetime = 0;
		lollytime = 0;
		icecreamtime = 0;
		caketime = 0;
		chocolatetime = 0;
		
		canshowbox = true;
		canshowbird = true;
		plateshow  = false;
		
		// Plate and goods go back to their lowered resting places, with the goods 10 units above
		// the plate.
		spriplate.setPosition(0, 450);
		
		upsizegoods.setPosition(0, 440);
		
		rfupgoods.setAngle(0);
		
		anihint.changeAction(R.id.hintcandy);
	
		
		bgameover = false;
		// backindex 111 lies outside 40 to 99 and index 100 is past the hand-over step, so neither
		// flight phase moves anything until the next throw sets index to 0.
		backindex = 111;
		index = 100;
		goodsscore = 50;
	}
	
	
	
	/**
	 * Loads every texture and builds every sprite and rotation effect, then adds them to
	 * dynamic_layer and upsize_layer. It must run after the actors and bird are built.
	 */
	public void initBackground(){

		animation_goods = Animation.loadResource(context, R.drawable.a_goods);
		candidatequeue = new AnimationSprite[4];
		anigoods = new AnimationSprite(context, animation_goods);
		anigoods.changeAction(R.id.goodsredcandy);
		anigoods.setPosition(0, 340);
		
		aniaheadgirl = new AnimationSprite(context, animation_goods);
		anibehindboy = new AnimationSprite(context, animation_goods);
		anibehindman = new AnimationSprite(context, animation_goods);
		anibehindboy.changeAction(R.id.goodsbluecandy);
		anibehindboy.setPosition(0, 340);
		anibehindgirl = new AnimationSprite(context, animation_goods);
		
		// Starts as a red candy on the plate at y 440, hidden until the intro trailer ends.
		upsizegoods = new AnimationSprite(context, animation_goods);
		upsizegoods.changeAction(R.id.goodsredcandy);
		upsizegoods.setPosition(0, 440);
		upsizegoods.setVisible(false);
		
		
		upswapgoods = new AnimationSprite(context, animation_goods);
		upswapgoods.changeAction(R.id.goodsbluecandy);
		upswapgoods.setPosition(0, 0);
		upswapgoods.setVisible(false);
		
		upbackgoods = new AnimationSprite(context, animation_goods);
		upbackgoods.setVisible(false);
		
		
		
		txtbg = Texture.loadResource(context, R.drawable.game_bg);	
		txtgrass = Texture.loadResource(context, R.drawable.grass);
		txtdesk = Texture.loadResource(context, R.drawable.desk);
		txtplate = Texture.loadResource(context, R.drawable.plate);
		txtbottles = Texture.loadResource(context, R.drawable.object_1);
		txtflower = Texture.loadResource(context, R.drawable.flower);
		txtcloud = Texture.loadResource(context, R.drawable.cloud);
		txtlight = Texture.loadResource(context, R.drawable.bg_light);
		txtgauze = Texture.loadResource(context, R.drawable.gauze);
		txtbox = Texture.loadResource(context, R.drawable.box);
		txtcap = Texture.loadResource(context, R.drawable.cap);
		txtstar = Texture.loadResource(context, R.drawable.star);
		
		// box stars
		boxstar = new StaticImageSprite[20];
		// The twenty stars are shared by both boxes, which receive this same array.
		for (int i = 0; i < 20; i ++) {
			boxstar[i] = new StaticImageSprite(context, txtstar);
		}
		
		
		spribox = new StaticImageSprite(context, txtbox);
		sprileftbox = new StaticImageSprite(context, txtbox);
		// Both boxes share txtbox and both caps share txtcap; the left pair starts at x -400 and
		// the right pair at x 480, each cap 20 above its box.
		sprileftbox.setPosition(-400, 220);
		spribox.setPosition(480, 220);
		
		
		spricap = new StaticImageSprite(context, txtcap);
		sprileftcap = new StaticImageSprite(context, txtcap);
		sprileftcap.setPosition(-400, 200);
		spricap.setPosition(480, 200);
		
		
		sprigauze = new StaticImageSprite(context, txtgauze);
		sprigauze.setPosition(0, 0);
		
		spripic = new StaticImageSprite(context, txtpic);
		spripic.setPosition(0, 0);		
		
		sprilight = new StaticImageSprite(context, txtlight);
		sprilight.setPosition(0, 0);		
		// backgroundMove changes this effect's angle between +0.0005 and -0.0005 to swing the
		// light.
		rf = new RotationEffect(0, 0, 0, sprilight);
		
		sprilight.attachEffect(rf);
		
		rfgoods = new RotationEffect(0, 0, 0, anigoods);
		anigoods.attachEffect(rfgoods);
		
		// The swap and back sprites get their own effects, so their spin can be set apart from
		// upsizegoods.
		rfswapgoods = new RotationEffect(0.1f, 0, 0, upswapgoods);
		upswapgoods.attachEffect(rfswapgoods);
		
		
		rfbackgoods = new RotationEffect(0.1f, 0, 0, upbackgoods);
		upbackgoods.attachEffect(rfbackgoods);
		
		
		rfupgoods = new RotationEffect(0, 0, 0, upsizegoods);
		upsizegoods.attachEffect(rfupgoods);
		
		rfstatic = new RotationEffect(0, 0, 0, anigoods);
		rfupstatic =new RotationEffect(0, 0, 0, upsizegoods);
		rfswapstatic = new RotationEffect(0, 0, 0, upswapgoods);
		
		spricloud = new StaticImageSprite(context, txtcloud);
		// The two clouds start 480 apart; backgroundMove drifts them right and wraps each from 461
		// back to -461.
		spricloud.setPosition(-461, -200);
		spricloud2 = new StaticImageSprite(context, txtcloud);
		spricloud2.setPosition(19, -200);
		
		spriflower = new StaticImageSprite(context, txtflower);
		// Flowers start above the view at staggered heights; backgroundMove drifts them down and
		// wraps them back to these heights.
		spriflower.setPosition(-200,-400);
		spriflower2 = new StaticImageSprite(context, txtflower);
		spriflower2.setPosition(-20,-500);
		spriflower3 = new StaticImageSprite(context, txtflower);
		spriflower3.setPosition(200,-600);
		spriflower4 = new StaticImageSprite(context, txtflower);
		spriflower4.setPosition(-180,-700);
		spriflower5 = new StaticImageSprite(context, txtflower);
		spriflower5.setPosition(10,-800);
		spriflower6 = new StaticImageSprite(context, txtflower);
		spriflower6.setPosition(210,-900);
		RotationEffect rff1 = new RotationEffect(0.01f, 0, 0, spriflower);
		spriflower.attachEffect(rff1);
		// Only this flower effect is a field, because the paused branch of update zeroes it; the
		// other five are locals.
		rff2 = new RotationEffect(0.01f, 0, 0, spriflower2);
		spriflower2.attachEffect(rff2);
		RotationEffect rff3 = new RotationEffect(0.01f, 0, 0, spriflower3);
		spriflower3.attachEffect(rff3);
		RotationEffect rff4 = new RotationEffect(0.01f, 0, 0, spriflower4);
		spriflower4.attachEffect(rff4);
		RotationEffect rff5 = new RotationEffect(0.01f, 0, 0, spriflower5);
		spriflower5.attachEffect(rff5);
		RotationEffect rff6 = new RotationEffect(0.01f, 0, 0, spriflower6);
		spriflower6.attachEffect(rff6);
		
		
		spribg = new StaticImageSprite(context, txtbg);
		spribg.setPosition(0, 0);
		
		
		sprigrass = new StaticImageSprite(context, txtgrass);
		sprigrass.setPosition(0, 90);
		
		spridesk = new StaticImageSprite(context, txtdesk);
		// The desk is placed half its texture height above y 400.
		spridesk.setPosition(0, 400 - txtdesk.getImageHeight() / 2);
		
		spriplate = new StaticImageSprite(context, txtplate);
		spriplate.setPosition(0, 450);
		
		
		spribottles = new StaticImageSprite(context, txtbottles);
		spribottles.setPosition(0, 133);
		
		// The behind and ahead goods sprites are interleaved with the actors: anibehindman before
		// the man, anibehindboy between the man and the bear, anibehindgirl before the girl, and
		// aniaheadgirl after her.
		dynamic_layer.addSprite(spribg);
		dynamic_layer.addSprite(sprilight);
		dynamic_layer.addSprite(spricloud);
		dynamic_layer.addSprite(spricloud2);
		dynamic_layer.addSprite(spriflower);
		dynamic_layer.addSprite(spriflower2);
		dynamic_layer.addSprite(spriflower3);
		dynamic_layer.addSprite(spriflower4);
		dynamic_layer.addSprite(spriflower5);
		dynamic_layer.addSprite(spriflower6);
		dynamic_layer.addSprite(sprigrass);
		dynamic_layer.addSprite(anibehindman);
		dynamic_layer.addSprite(man.getAnimationSprite());
		dynamic_layer.addSprite(anibehindboy);
		dynamic_layer.addSprite(bear.getAnimationSprite());
		dynamic_layer.addSprite(boy.getAnimationSprite());
		dynamic_layer.addSprite(anibehindgirl);
		dynamic_layer.addSprite(girl.getAnimationSprite());
		dynamic_layer.addSprite(aniaheadgirl);
		dynamic_layer.addSprite(anigoods);
		dynamic_layer.addSprite(spridesk);
		dynamic_layer.addSprite(spribottles);
		dynamic_layer.addSprite(spribox);
		dynamic_layer.addSprite(spricap);
		dynamic_layer.addSprite(sprileftbox);
		dynamic_layer.addSprite(sprileftcap);
		for(int i = 0; i < 20; i ++) {
			dynamic_layer.addSprite(boxstar[i]);
		}
		dynamic_layer.addSprite(spriplate);
		dynamic_layer.addSprite(bird.getSprite());
		
		// The upsize layer holds only the three flying goods sprites; generateGoods removes and
		// re-adds upsizegoods here.
		upsize_layer.addSprite(upswapgoods);
		upsize_layer.addSprite(upbackgoods);
		upsize_layer.addSprite(upsizegoods);
	}
	
    /**
     * While not paused, each frame runs the base update, the background, the goods phases, the
     * helpers, then the score-driven checks. While paused, the spinning effects get a zero angle
     * and nothing advances.
     */
    @Override      
    public void update(long timeSpan) {       
    	if (!paused) {
    		
    		super.update(timeSpan);    		
			backgroundMove();
			
			// Runs before the actor and box updates, so hit tests use positions from before those
			// updates.
			candyRush();

    		sheart.update();
    		// The countdown runs only after the intro trailer has ended.
    		if(readytrailerend){
    			timeandlevel.update();    			
    		}
    		
    		boy.update();
    		girl.update();
    		bear.update();
    		man.update();
    		
    		rightbox.update();
    		leftbox.update();
    		bird.update();
    		
    		// Runs before showBox and showBird, so on the frame time runs out those two still act
    		// on the final score.
    		setGameOver();
    		showBox();
    		showBird();
    		showPlate();
    		
    		mayIHelpYou();
    	} 
    	else {
    		rf.setAngle(0);
    		rff2.setAngle(0);
    		rfgoods.setAngle(0);
    		rfupgoods.setAngle(0);
    		rfswapgoods.setAngle(0);
    		rfbackgoods.setAngle(0);
    	}
    	
    }       

    /**
     * ACTION_DOWN stores the start point and ACTION_UP the end point; both return true and any
     * other action returns false. A throw starts only on release, when play has begun and no throw
     * is in progress.
     */
    @Override
    public boolean dispatchTouchEvent(MotionHelper ev) {
    	if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			this.beginx = ev.getX();
			this.beginy = ev.getY();
			return true;
		}
		
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			this.endx = ev.getX();
			this.endy = ev.getY();
			
			// run from bottom to top
			if (readytrailerend && ! canthrow)
			{	
				
				// The swipe must go up by more than 0.05; for example, a start y of 0.40 and an
				// end y of 0.38 only give 0.02, so nothing happens.
				if(this.beginy - this.endy <= 0.05) return true;
				
				// The swipe must start on the plate area: x between -0.15 and 0.26 and y between
				// 0.32 and 0.49. A swipe from (0.05, 0.40) up to (0.10, 0.10) passes both checks.
				if(beginx > -0.15 && beginx < 0.26 && beginy > 0.32 && beginy < 0.49) {
					
					// Restarts the idle timer that mayIHelpYou compares against.
					longnotthrowtime =System.currentTimeMillis();

					// The boy builds the path at level 1, the girl at levels 2 and 3, and the man
					// from level 4 on; each fills both the main and the second-rush arrays.
					if(level == 1) 
						boy.getCoordinate(beginx, beginy, endx, endy, speedX, speedY, secondx, secondy);
					 else if(level == 2 || level == 3) 
						girl.getCoordinate(beginx, beginy, endx, endy, speedX, speedY, secondx, secondy);	
					 else
						 man.getCoordinate(beginx, beginy, endx, endy, speedX, speedY, secondx, secondy);
					
					// Restarts the upsize phase at step 0; canthrow stays true until the plate
					// comes back up, blocking new throws.
					index = 0;
					canthrow = true;
					throwtimes++;
					
					// Lowers the plate so it is back at y 450 by the hand-over step, when
					// generateGoods raises it again.
					plateshow = false;
					// One step of the miss countdown: hits reset it to LONG_NOT_HIT, and a miss at
					// zero or below plays the long complaint.
					longnothit--;
				}
			}
			return true;
		}
		return false;
    	
    }
    /**
     * Fires once when the remaining time reaches zero after the intro trailer. main.setHighScore
     * runs before setGameOverValue because that method reads main.getHighScore.
     */
    private void setGameOver() {
    	if(timeandlevel.getRemaintime() == 0 && !bgameover && readytrailerend) {
    		main.pause.setEnabled(false);
			upbackgoods.setVisible(false);
    		upsizegoods.setVisible(false);
			if(GamePreference.getInstance(main).getSoundEffect() == 1)
				AudioController.getInstance(main).playSound(SoundConstants.GAME_OVER, false);
			bgameover = true;
			
			// The stored high scores are loaded before this round's score is set and saved again
			// after it.
			GamePreference.getInstance(main).loadHighScore();
			GamePreference.getInstance(main).setGameoverScore(timeandlevel.getScore());
			GamePreference.getInstance(main).saveHighScore();
			main.setHighScore(GamePreference.getInstance(main).getHighScore());

			main.loadHighscores();

			main.clearTrailer();
			main.playTrailer(R.id.trailer_game_to_gameover);
		
			setGameOverValue();
			main.handler.sendEmptyMessage(main.FEATURE_DEFAULT_VISIBLE);
		}
		
    }
    
    TextView yourscoreview;
	TextView highscoreview;
	TextView candytimeview;
	TextView canetimeview;
	TextView lollytimeview;
	TextView icecreamtimeview;
	TextView caketimeview;
	TextView chocolatetimeview;
	TextView pctview;
	TextView levelview;
    
    /**
     * The hit percentage uses integer division: 7 hits in 9 throws gives 700 / 9 = 77; zero throws
     * shows 0 without dividing.
     */
    private void setGameOverValue() {
		yourscoreview.setText(timeandlevel.getScore() + "");
		highscoreview.setText(main.getHighScore() + "");
		candytimeview.setText(candytime + "");
		canetimeview.setText(canetime + "");
		lollytimeview.setText(lollytime + "");
		icecreamtimeview.setText(icecreamtime + "");
		caketimeview.setText(caketime + "");
		chocolatetimeview.setText(chocolatetime + "");
		if(throwtimes == 0) {
			pctview.setText("0");
		}
		else {
			pctview.setText((hittimes * 100 / throwtimes) + "");
		}
		levelview.setText(level + "");
		

	}
    
    /**
     * Moves upswapgoods one rebound step per frame for 30 steps. Steps with a y offset spin it; a
     * zero y offset means it has stopped, so it fades instead.
     */
    private void firstRebound() {
    	if(firstreboundindex < 30) {
    		
        	upswapgoods.move(firstreboundx[firstreboundindex], firstreboundy[firstreboundindex]);

        	if(firstreboundy[firstreboundindex] != 0) {
        		
        		// The spin direction follows the sign of the first x step. The rate is 0.3 when
        		// the y step is positive and 0.1 otherwise, negated for a leftward rebound.
        		if(firstreboundx[0] >= 0){
        			
        			if(firstreboundy[firstreboundindex] > 0)
        				rfswapgoods.setAngle(0.3f);
        			else
        				rfswapgoods.setAngle(0.1f);
        		}
        			
        		else {
        			if(firstreboundy[firstreboundindex] > 0)
        				rfswapgoods.setAngle(-0.3f);
        			else
        				rfswapgoods.setAngle(-0.1f);
        		}            	
        	}
        	else {
        		// Each still step takes 0.06 off alpha; from 1.0, fifteen steps reach about 0.10,
        		// and the next still step hides it.
        		if(upswapgoods.alpha > 0.15)
        			upswapgoods.alpha -= 0.06f;
        		else
        			upswapgoods.setVisible(false);
        		rfswapgoods.setAngle(0);
        	}        		
        	
        	firstreboundindex++;
    	}  
    	else
    		bfirstrebound = false;
    }
    
    /**
     * Moves anigoods along the second-rush path up to step 99, spinning it and shrinking its scale
     * by 0.008 a step down to about 0.1. It stops at the first zero y step or when the goods pass
     * screen y 0.4.
     */
    public void secondRush() {
    	if(secondindex < 100) {
        	anigoods.move(secondx[secondindex], secondy[secondindex]);
        	if(secondy[secondindex] != 0) {
        		changeAngle(anigoods, rfgoods, secondx[secondindex]);
        		
            	if(anigoods.sx > 0.1)
            		anigoods.sx -= 0.008;
            	if(anigoods.sy > 0.1)
    				anigoods.sy -= 0.008;  
        	}
        	else {
        		rfgoods.setAngle(0);
        		beginsecond = false;
        	}
        		   	
        	// Goods dropping below screen y 0.4 are hidden and the rush ends, even if path steps
        	// remain.
        	if(anigoods.getScreenY() > 0.4){
        		anigoods.setVisible(false);
        		rfgoods.setAngle(0);
        		beginsecond = false;
        	}
        	
        	secondindex++;
    	}
    	
    	
    }

    /**
     * The upsize phase runs first, so on the hand-over frame it sets backindex to 40 and the back
     * phase moves upbackgoods by step 40 in that same frame.
     */
    public void candyRush() {
    	
		rushUpsizeGoods();
		
		rushUpBackGoods();
		if(beginsecond) secondRush();
		if(bfirstrebound) firstRebound();
    }
    
 // rush up size goods
	private void rushUpsizeGoods() {
		// index keeps counting past 40 while canthrow is true; those values neither move nor swap
		// anything.
		if(canthrow) {
			if (index < swapboundary) {
				// Each step adds that step's offset; changeAngle sets the spin from the x offset.
				upsizegoods.move(speedX[index], speedY[index]);
				changeAngle(upsizegoods, rfupgoods, speedX[index]);				
				
				// Scale falls by 0.008 a step: after the 40 steps before the hand-over it is 1.0 -
				// 40 * 0.008 = 0.68, above the 0.4 floor.
				if(upsizegoods.sx > 0.4)
					upsizegoods.sx -=  0.008;
				if(upsizegoods.sy > 0.4)
					upsizegoods.sy -=  0.008;				
			}
			else if(index == swapboundary){
				// Order matters here. The flying goods move to upbackgoods, and their score is
				// saved in backgoodsscore before generateGoods overwrites goodsscore for the next
				// goods. backindex = swapboundary lets the back phase resume at the same path step.
				// It reads steps 40..99 from copies made here, which the next throw, taken once the
				// plate is back up, leaves alone.
				for (int i = 0; i < 100; i++) {
					speedbackx[i] = speedX[i];
					speedbacky[i] = speedY[i];
				}
				swapData(upbackgoods, upsizegoods);
				backgoodsscore = goodsscore;
				generateGoods();
				backindex = swapboundary;
				rfupgoods.setAngle(0);
				rushend = true;
				
				
				
				// Clears the previous throw's mouth and bird hit flags before this throw's step-53
				// tests.
				boy.resetHitMouth();
				girl.resetHitMouth();
				bear.resetHitMouth();
				man.resetHitMouth();
				
				
				bird.resetHitBird();
			}

			index++;
		}
	}
	// the back to box goods which release by upsize middle layer
		private void rushUpBackGoods() {
			// Steps 40 to 99 of the same path, driven by the copied speeds. Step 53 tests mouths
			// and the bird, step 59 plays the boy's chew sound, step 68 scores a mouth hit, and
			// step 99 plays the laugh picked by lasthitactor. Any value outside 40..99, such as
			// 100 or 111, leaves this phase idle.
			if (backindex >= swapboundary && backindex < 100) {
				// Only hit tests use the goods' scene x and y; the landing split below uses screen
				// y.
				upbackgoods.move(speedbackx[backindex], speedbacky[backindex]);
				
				// The first match wins, in the order boy, bird, girl from level 2, bear from level
				// 3, and man from level 4.
				if (backindex == 53) {
					if (boy.HitMouth(upbackgoods.getX(), upbackgoods.getY())) {
						//焦点停留在mouth
						boy.changeAction(R.id.boyeat);
						
						if(GamePreference.getInstance(main).getSoundEffect() == 1)
							AudioController.getInstance(main).playSound(SoundConstants.BOY_EAT, false);
						
					}			
					else if(bird.hitBird(upbackgoods.getX(), upbackgoods.getY())){
						if(GamePreference.getInstance(main).getSoundEffect() == 1)
							AudioController.getInstance(main).playSound(SoundConstants.BIRD_HIT, false);
						bird.setHit();
						bird.birdDisappear();
						upbackgoods.setVisible(false);
						if(GamePreference.getInstance(main).getSoundEffect() == 1)
							AudioController.getInstance(main).playSound(SoundConstants.BONUS_TIME, false);
						main.playTrailer(R.id.trailer_bonustime);
						timeandlevel.bonusTime(15);
						
					}
					else {
						if(level >= 2) {
							if(girl.HitMouth(upbackgoods.getX(), upbackgoods.getY())){
								if(GamePreference.getInstance(main).getSoundEffect() == 1)
									AudioController.getInstance(main).playSound(SoundConstants.GIRL_EAT, false);
								girl.changeAction(R.id.girleat);
								
							}			
							else {
								if(level >= 3){
									if(bear.HitMouth(upbackgoods.getX(), upbackgoods.getY())){
										if(GamePreference.getInstance(main).getSoundEffect() == 1)
											AudioController.getInstance(main).playSound(SoundConstants.BEAR_EAT, false);
										bear.changeAction(R.id.beareat);
										
									}	
									else {
										if(level >= 4) {
											if(man.HitMouth(upbackgoods.getX(), upbackgoods.getY())) {
												if(GamePreference.getInstance(main).getSoundEffect() == 1)
													AudioController.getInstance(main).playSound(SoundConstants.MAN_EAT, false);
												man.changeAction(R.id.maneat);
											}
										}
									}
									
								}
							}
							
						}
					}

				}
				
				
				// when the face laugh
				else if (backindex == 59) {
					if(boy.hitmouth) {
						if(GamePreference.getInstance(main).getSoundEffect() == 1)
							AudioController.getInstance(main).playSound(SoundConstants.BOY_CHEW, false);
					}
					else if(girl.hitmouth){
					}
					else if(bear.hitmouth){
					}
					else if (man.hitmouth){
					}
					
				}
				else if(backindex == 68) {
					if(boy.hitmouth){
						
						hitActorProcess(boy);
						
					}			
					else if(girl.hitmouth){
						
						hitActorProcess(girl);
					}
					else if(bear.hitmouth){
						
						hitActorProcess(bear);
					}
					else if (man.hitmouth){
						
						hitActorProcess(man);
					}
				}
				else if(backindex == 99) {
					if(boy.hitmouth)
						boyLaugh();
					else if(girl.hitmouth)
						girlLaugh();
					else if(bear.hitmouth)
						bearLaugh();
					else if (man.hitmouth)
						manLaugh();
				}


				// The counter moves on first, so backindex - 1 is the step just taken and is
				// tested for a zero y speed.
				backindex++;
				if (speedbacky[backindex - 1] != 0) {
					changeAngle(upbackgoods, rfbackgoods, speedbackx[backindex - 1]);
		        	// Shrinking stops at 0.4; from the 0.68 handed over, that takes 35 more moving
		        	// steps.
		        	if(upbackgoods.sx > 0.4)
		        		upbackgoods.sx -=  0.008;
		        	if(upbackgoods.sy > 0.4)
						upbackgoods.sy -=  0.008;  
				} 
				else {
					// The first still step is the landing; rushend makes the landing checks run
					// once even though later steps may also be still.
					if(rushend) {
						rushend = false;
						rfbackgoods.setAngle(0);
						
						// Landings above screen y 0.3 are checked against faces and the
						// fall-behind path; lower ones are checked against the boxes.
						if (upbackgoods.getScreenY() < 0.3) {
							
							// Face hits count only when nothing was eaten and the bird was not hit
							// this throw.
							if(!boy.hitmouth && !girl.hitmouth && !bear.hitmouth && !man.hitmouth && !bird.hitbird) {
								if (boy.HitFace(upbackgoods.getX(), upbackgoods.getY())) {
									if(GamePreference.getInstance(main).getSoundEffect() == 1)
										AudioController.getInstance(main).playSound(SoundConstants.BOY_GAUZE, false);
									boy.pasteGauze(upbackgoods.getX(), upbackgoods.getY());
									boy.changeAction(R.id.boyhit);
									upbackgoods.setVisible(false);
								}
								else if(girl.HitFace(upbackgoods.getX(), upbackgoods.getY())){
									if(GamePreference.getInstance(main).getSoundEffect() == 1)
										AudioController.getInstance(main).playSound(SoundConstants.GIRL_GAUZE, false);
									girl.changeAction(R.id.girlhit);
									girl.pasteGauze(upbackgoods.getX(), upbackgoods.getY());
									upbackgoods.setVisible(false);
								}
								else if(bear.HitFace(upbackgoods.getX(), upbackgoods.getY())){
									if(GamePreference.getInstance(main).getSoundEffect() == 1)
										AudioController.getInstance(main).playSound(SoundConstants.BEAR_GAUZE, false);
									bear.changeAction(R.id.bearhit);
									bear.pasteGauze(upbackgoods.getX(), upbackgoods.getY());
									upbackgoods.setVisible(false);
								}
								else if(man.HitFace(upbackgoods.getX(), upbackgoods.getY())) {
									if(GamePreference.getInstance(main).getSoundEffect() == 1)
										AudioController.getInstance(main).playSound(SoundConstants.MAN_GAUZE, false);
									man.changeAction(R.id.manhit);
									man.pasteGauze(upbackgoods.getX(), upbackgoods.getY());
									upbackgoods.setVisible(false);
								}
									
								else {
									
									// Nothing was hit, so the goods fall through the second-rush
									// path.
									beginsecond = true;
									secondindex = 0;
									
									lasthitactor = -1;
									if(level == 1){
										boy.changeAction(R.id.boyshake);
									}
									// For example, three misses in a row take the countdown 3, 2,
									// 1, 0 at the throws, so the third miss plays the long
									// complaint and sets it back to 3.
									if(longnothit <= 0) {
										longnothit = LONG_NOT_HIT;
										longNotHit();
									}
									else{
										notHit();
									}
									// Landing height picks the depth: above boy y - 107 it goes
									// behind the man when also above man y - 197, else behind the
									// boy. Otherwise it goes behind the girl when above girl y -
									// 70, or in front of her.
									if(upbackgoods.getY() < boy.getY()- 107){
										if(upbackgoods.getY() < man.getY()- 197)
											anigoods = anibehindman;
										else
											anigoods = anibehindboy;
									}
									else if(upbackgoods.getY() < girl.getY() - 70 ){
										anigoods = anibehindgirl;
									}
									else{
										anigoods = aniaheadgirl;
									}
									
									// backindex 100 ends the back phase, and calling secondRush
									// now makes its first step happen in this same frame.
									swapData(anigoods, upbackgoods);
									backindex = 100;
									
									secondRush();
								}
								
							}
							
						}
						
						else {
							
							// After game over, a low landing is neither scored nor rebounded.
							if(bgameover) return;
							//change the score and showing box management
							if(rightbox.hitBox(upbackgoods.getX(), upbackgoods.getY())){
								if(GamePreference.getInstance(main).getSoundEffect() == 1)
									AudioController.getInstance(main).playSound(SoundConstants.BOX_HIT, false);
								calHitTime();
								longnothit = LONG_NOT_HIT;
								upbackgoods.setVisible(false);
								rightbox.showStar();
								rightbox.resetScoreView(backgoodsscore + 100 * level);
								if(timeandlevel.isLevelUp(backgoodsscore + 100 * level)) {
									
									initializeLevel();
								}
								
							}
							else if(leftbox.hitBox(upbackgoods.getX(), upbackgoods.getY())){
								if(GamePreference.getInstance(main).getSoundEffect() == 1)
									AudioController.getInstance(main).playSound(SoundConstants.BOX_HIT, false);
								calHitTime();
								longnothit = LONG_NOT_HIT;
								upbackgoods.setVisible(false);
								leftbox.showStar();
								leftbox.resetScoreView(backgoodsscore + 100 * level);
								if(timeandlevel.isLevelUp(backgoodsscore + 100 * level)) {
									Log.w("leftbox---------------------------------", "backgoodsscore+100*level:" + (backgoodsscore + 100 * level));
									initializeLevel();
								}
								
							}
							
							else {
								// A low miss plays the same complaint logic as a high miss, then
								// sets up the rebound.
								lasthitactor = -1;
								if(level == 1){
									boy.changeAction(R.id.boyshake);
								}
								if(longnothit <= 0) {
									longnothit = LONG_NOT_HIT;
									longNotHit();
								}
								else{
									notHit();
								}	
									
								// Fills the 30-step rebound arrays from the landing point;
								// firstRebound then reads them from step 0.
								cp.calFirstRebound(upbackgoods.getScreenX(), upbackgoods.getScreenY(), firstreboundx, firstreboundy);
								bfirstrebound = true;
								firstreboundindex = 0;
								if(!girl.hitmouth) {
									swapData(upswapgoods, upbackgoods);
									upswapgoods.alpha = 1f;
								}
								
							}
						
						}
					}
						
				}
			}
		}

		
	/**
	 * A repeat hit on the boy plays the continue sound, and a first hit plays the laugh;
	 * lasthitactor is updated even when sound effects are off.
	 */
	private void boyLaugh() {
		if(GamePreference.getInstance(main).getSoundEffect() == 1)
		{
			if(lasthitactor == BOY)
				AudioController.getInstance(main).playSound(SoundConstants.BOY_CONTINUE, false);
			else
				AudioController.getInstance(main).playSound(SoundConstants.BOY_LAUGH, false);
		}
		lasthitactor = BOY;
	}
	
	/**
	 * Unlike the boy and the man, a repeat hit on the girl plays GIRL_LAUGH, and a first hit plays
	 * GIRL_LAUGH_TWO.
	 */
	private void girlLaugh() {
		if(GamePreference.getInstance(main).getSoundEffect() == 1)
		{
			if(lasthitactor == GIRL)
				AudioController.getInstance(main).playSound(SoundConstants.GIRL_LAUGH, false);
			else
				AudioController.getInstance(main).playSound(SoundConstants.GIRL_LAUGH_TWO, false);
		}
		lasthitactor = GIRL;
	}
	
	/**
	 * Plays nothing; it only records the bear as the last actor hit.
	 */
	private void bearLaugh() {
		if(GamePreference.getInstance(main).getSoundEffect() == 1)
		{
		}
		lasthitactor = BEAR;
	}
	
	private void manLaugh() {
		if(GamePreference.getInstance(main).getSoundEffect() == 1)
		{
			if(lasthitactor == MAN)
				AudioController.getInstance(main).playSound(SoundConstants.MAN_CONTINUE, false);
			else
				AudioController.getInstance(main).playSound(SoundConstants.MAN_LAUGH, false);
		}
		lasthitactor = MAN;
	}
	/**
	 * Scores a mouth hit, unless the game is over, as backgoodsscore times the actor's weight; a
	 * cane worth 100 on an actor with weight 2 scores 200. That amount is also the level-up check.
	 */
	private void hitActorProcess(Actor actor) {
		if(!bgameover) {
			longnothit = LONG_NOT_HIT;
			calHitTime();
			
			upbackgoods.setVisible(false);
			
			//游戏逻辑，这时候时间和分数都需要停着
			actor.setStopTime();
			
			// The score is set before resetScoreView so the view shows this hit's value.
			actor.setGoodsScore(backgoodsscore * actor.getWeight());
			actor.resetScoreView();
			
			sheart.reset(actor.getMouthX(), actor.getMouthY(), actor);
			
	    	if(timeandlevel.isLevelUp(backgoodsscore * actor.getWeight() )) {
				
				initializeLevel();
			}
		}
	}
	
	/**
	 * Maps the flying goods' value to its kind: 50 candy, 100 cane, 200 lolly, 400 ice cream, 800
	 * cake, 1200 chocolate. Any other value counts only in hittimes.
	 */
	private void calHitTime() {
		hittimes++;
		if(backgoodsscore == 50)
			candytime++;
		else if(backgoodsscore == 100)
			canetime++;
		else if(backgoodsscore == 200)
			lollytime++;
		else if(backgoodsscore == 400)
			icecreamtime++;
		else if(backgoodsscore == 800)
			caketime++;
		else if(backgoodsscore == 1200)
			chocolatetime++;	
		
	}

	/**
	 * Hands goods from one sprite to another: the action, position and scale are copied, the
	 * source is hidden and the target shown. Rotation effects are not copied, so each sprite keeps
	 * its own.
	 */
	private void swapData(AnimationSprite des, AnimationSprite src) {
		des.setVisible(true);
		src.setVisible(false);
		des.changeAction(src.getAction());
		des.setX(src.getX());
		des.setY(src.getY());
		des.sx = src.sx;
		des.sy = src.sy;
		des.a = src.a;
		
	}

	
	/**
	 * Plays the level-up cue, restarts the goods cycle, adds bonusTime(20), and copies the level
	 * from timeandlevel rather than incrementing it here.
	 */
	private void initializeLevel() {
		if(GamePreference.getInstance(main).getSoundEffect() == 1)
			AudioController.getInstance(main).playSound(SoundConstants.LEVEL_UP, false);
		main.playTrailer(R.id.trailer_levelup);
		
		nextgoods = 1;
		
		timeandlevel.bonusTime(20);
		
		level = timeandlevel.getLevel();
		
		Actor.setLevel(level);
		
		
	}

	
	/**
	 * Replaces upsizegoods with a new sprite for the next goods and starts the plate rising. The
	 * old object was already copied into upbackgoods, so it is stopped, hidden and removed.
	 */
	private void generateGoods() {
		plateshow = true;
		upsizegoods.sx = 1f;
		upsizegoods.sy = 1f;
		upsizegoods.attachEffect(rfupstatic);
		upsizegoods.setVisible(false);
		candidateIndex++;
		candidateIndex %= 4;
		
		
		
		upsizegoods.remove();
		upsizegoods = new AnimationSprite(context, animation_goods);
		// Level 1 cycles candy, candy, cane over nextgoods 0, 1 and 2. Starting from nextgoods 1
		// after a reset, the order is candy, cane, candy, candy, cane.
		if (level == 1) {
			if (nextgoods == 0 || nextgoods == 1) {
				generateCandy();
			} else {
				generateCane();
			}
			
			nextgoods = (nextgoods + 1) % 3;
			changeHint(nextgoods);
		} else if (level >= 2 && level < 4) {
		
			// Levels 2 and 3 pick from candy, cane, lolly and ice cream, but the step wraps at 3
			// on level 2, so ice cream only appears on level 3.
			if (nextgoods == 0) {
				generateCandy();
			} else if (nextgoods == 1) {
				generateCane();
			} else if (nextgoods == 2) {
				generateLolly();
			} else if (nextgoods == 3) {
				goodsscore = 400;
				upsizegoods.changeAction(R.id.goodsicecream);
				// use the icecream resource
			} 
			
			if(timeandlevel.getLevel() == 2)	
				nextgoods = (nextgoods + 1) % 3;
			else if(timeandlevel.getLevel() == 3)
				nextgoods = (nextgoods + 1) % 4;
			
			changeHint(nextgoods);
		} 
		
		else if (level == 4) {
			// Level 4 cycles cane, lolly, ice cream, cake. The hint gets nextgoods + 1 so its
			// index names the kind of the next goods; after a cake, nextgoods becomes 0 and the
			// hint shows cane.
			if (nextgoods == 0) {
				generateCane();
			} else if (nextgoods == 1) {
				generateLolly();
			} else if (nextgoods == 2) {
				goodsscore = 400;
				upsizegoods.changeAction(R.id.goodsicecream);
			} else if (nextgoods == 3){
				goodsscore = 800;
				upsizegoods.changeAction(R.id.goodscake);
			}
			nextgoods = (nextgoods + 1) % 4;
			changeHint(nextgoods +1);
		} else if (level >= 5) {
			// Level 5 and above cycle lolly, ice cream, cake, chocolate, with a hint offset of 2
			// for the same reason.
			if (nextgoods == 0) {
				generateLolly();
			} else if (nextgoods == 1){
				goodsscore = 400;
				upsizegoods.changeAction(R.id.goodsicecream);
			} else if(nextgoods == 2){
				goodsscore = 800;
				upsizegoods.changeAction(R.id.goodscake);
			}
			else if(nextgoods == 3){
				goodsscore = 1200;
				upsizegoods.changeAction(R.id.goodschocolate);
			}
			nextgoods = (nextgoods + 1) % 4;
			changeHint(nextgoods +2);
		}
		
		// The new goods starts at y 440, 10 above the lowered plate, and rises with it in
		// showPlate.
		upsizegoods.setPosition(0, 440);
		upsizegoods.attachEffect(rfupgoods);
		upsizegoods.setVisible(true);
		upsize_layer.addSprite(upsizegoods);

		rfupgoods.setAngle(0);
		
	}
	
	/**
	 * Indexes 0 to 5 name candy, cane, lolly, ice cream, cake, chocolate. At level 1, indexes 1
	 * and 2 show candy and cane instead, matching that level's three-step cycle.
	 */
	private void changeHint(int goods){
		switch(goods){
			case 0:
				anihint.changeAction(R.id.hintcandy);
				break;
			case 1:
				if(this.level == 1){
					anihint.changeAction(R.id.hintcandy);
				}
				else{
					anihint.changeAction(R.id.hintcane);
				}
				break;
			case 2:
				if(this.level == 1){
					anihint.changeAction(R.id.hintcane);
				}
				else{
					anihint.changeAction(R.id.hintlolly);
				}
				break;
			case 3:
				anihint.changeAction(R.id.hinticecream);
				break;
			case 4:
				anihint.changeAction(R.id.hintcake);
				break;
			case 5:
				anihint.changeAction(R.id.hintchocolate);
				break;
			// Values above 5 leave the hint as it was; the level offsets keep the index within 1
			// to 4 at level 4 and 2 to 5 above it.
			default:
				break;
		}
	}
	
	/**
	 * Candy is worth 50.
	 */
	private void generateCandy() {
		goodsscore = 50;
		// nextInt() % 4 gives -3 to 3 and negating non-positive values folds it to 0 to 3; -2
		// becomes 2, the red candy.
		int rancandy = (rand.nextInt()) % 4;
		if (rancandy <= 0)
			rancandy = -rancandy;
		if (rancandy == 0) {
			upsizegoods.changeAction(R.id.goodspinkcandy);
		} else if (rancandy == 1) {
			upsizegoods.changeAction(R.id.goodsbluecandy);
		} else if (rancandy == 2) {
			upsizegoods.changeAction(R.id.goodsredcandy);
		} else
			upsizegoods.changeAction(R.id.goodsyellowcandy);
	}

	/**
	 * Cane is worth 100.
	 */
	private void generateCane() {
		goodsscore = 100;
		// The same fold gives 0 or 1 here.
		int rancandy = (rand.nextInt()) % 2;
		if (rancandy <= 0)
			rancandy = -rancandy;
		if (rancandy == 0) {
			upsizegoods.changeAction(R.id.goodspinkcane);
		} else
			upsizegoods.changeAction(R.id.goodsredcane);
	}
	
	/**
	 * Lolly is worth 200.
	 */
	private void generateLolly() {
		goodsscore = 200;
		// The same fold gives 0 to 2 here.
		int rancandy = (rand.nextInt()) % 3;
		if (rancandy <= 0)
			rancandy = -rancandy;
		if (rancandy == 0) {
			upsizegoods.changeAction(R.id.goodsredlolly);
		} else if(rancandy == 1){
			upsizegoods.changeAction(R.id.goodsbluelolly);
		} else {
			upsizegoods.changeAction(R.id.goodsyellowlolly);
		}
	}
	
	
    
	/**
	 * Sways the light by flipping its angle about every 200 frames. Flowers fall 0.3 a frame and
	 * clouds drift 0.2 a frame, each wrapping back to its start.
	 */
	private void backgroundMove() {
		lightrotation++;
		if(lightrotation < 200)
			rf.setAngle(0.0005f);
		else
			rf.setAngle(-0.0005f);
		if(lightrotation > 400)
			lightrotation = 0;
		
		
		/** 花朵漂浮 */
		if (spriflower.getY() < 300){
			spriflower.move(0f, 0.3f);
		} else {
			spriflower.setY(-400);
		}
		if (spriflower2.getY() < 200){
			spriflower2.move(0f, 0.3f);
		} else {
			spriflower2.setY(-500);
		}
		if (spriflower3.getY() < 100){
			spriflower3.move(0f, 0.3f);
		} else {
			spriflower3.setY(-600);
		}
		if (spriflower4.getY() < 300){
			spriflower4.move(0f, 0.3f);
		} else {
			spriflower4.setY(-400);
		}
		if (spriflower5.getY() < 200) {
			spriflower5.move(0f, 0.3f);
		} else {
			spriflower5.setY(-500);
		}
		if (spriflower6.getY() < 100) {
			spriflower6.move(0f, 0.3f);
		} else {
			spriflower6.setY(-600);
		}
		
		/** 云朵飘动 */
		if (spricloud.getX() < 461){
			spricloud.move(0.2f, 0f);
		} else {
			spricloud.setX(-461);
		}
		
		if (spricloud2.getX() < 461){
			spricloud2.move(0.2f, 0f);
		} else {
			spricloud2.setX(-461);
		}
	}
    
    /**
     * Stops the scene's update work and the timer together.
     */
    public void pause() {
		this.paused = true;
		timeandlevel.pause();
    }
    
    public void resume() {
		this.paused = false;
		timeandlevel.resume();
		
		// Restarts the idle timer so time spent paused does not trigger the help prompt.
		longnotthrowtime = System.currentTimeMillis();
    }
    
    public void setBooleanGameOver() {
    	this.bgameover = false;
    	
    }
    
    public void restart() {
    }
    
    /**
     * The goods are shown whatever value is passed, and the idle timer restarts; the intro sound
     * plays only when play begins.
     */
    public void setReadyTrailerEnd(boolean re) {
		readytrailerend = re;
		upsizegoods.setVisible(true);
		longnotthrowtime = System.currentTimeMillis();
		if(readytrailerend){
			
			if(GamePreference.getInstance(main).getSoundEffect() == 1)
				AudioController.getInstance(main).playSound(SoundConstants.BOY_SHOW, false);
		}
	}
	
	/**
	 * Time in milliseconds of the last throw, resume or trailer end, compared by mayIHelpYou.
	 */
	long longnotthrowtime;
	
	/**
	 * Misses allowed before the long complaint plays; it is reset on each hit.
	 */
	private final int LONG_NOT_HIT = 3;
	int longnothit = LONG_NOT_HIT;
	
	/**
	 * After 8000 ms with no throw, plays the help prompt and restarts the timer, so it repeats
	 * every 8 seconds while the player stays idle.
	 */
	private void mayIHelpYou(){
		if(!readytrailerend || bgameover)
			return;
		if((System.currentTimeMillis() - longnotthrowtime) > 8000){
			if(GamePreference.getInstance(main).getSoundEffect() == 1)
				AudioController.getInstance(main).playSound(SoundConstants.MAY_I_HELP_YOU, false);
			longnotthrowtime = System.currentTimeMillis();
		}
	}
	
	/**
	 * Picks whose complaint to play from where the goods landed. The boy is the default; from
	 * level 2 the girl takes x below -65, and from level 3 the bear takes x of 60 and up. From
	 * level 4, the space in between goes to the boy when y is above -100 and to the man otherwise.
	 */
	private void notHit(){
		if(GamePreference.getInstance(main).getSoundEffect() == 1)
		{
			int soundID = SoundConstants.BOY_NOT_HIT;
			float goodsx = upbackgoods.getX(); 
			float goodsy = upbackgoods.getY();
			if(upbackgoods != null){
				
			}
			if(level == 1){
				soundID = SoundConstants.BOY_NOT_HIT;
			}
			else if(level == 2){
				if(goodsx < -65){
					soundID = SoundConstants.GIRL_NOT_HIT;
				}
				else if(goodsx < 90){
					soundID = SoundConstants.BOY_NOT_HIT;
				}
			}
			else if(level == 3){
				if(goodsx < -65){
					soundID = SoundConstants.GIRL_NOT_HIT;
				}
				else if(goodsx < 60){
					soundID = SoundConstants.BOY_NOT_HIT;
				}
				else{
					soundID = SoundConstants.BEAR_NOT_HIT;
				}
			}
			else if(level >= 4){
				if(goodsx < -65){
					soundID = SoundConstants.GIRL_NOT_HIT;
				}
				else if(goodsx < 60){
					if(goodsy > -100)
						soundID = SoundConstants.BOY_NOT_HIT;
					else
						soundID = SoundConstants.MAN_NOT_HIT;
				}
				else{
					soundID = SoundConstants.BEAR_NOT_HIT;
				}
			}
			AudioController.getInstance(main).playSound(soundID, false);
		}
	}
	
	/**
	 * Same choice as notHit, but level 3 splits the boy and the bear at x 90. The bear and the man
	 * have no long sound here, so their ordinary complaint ids are used.
	 */
	public void longNotHit(){
		if(GamePreference.getInstance(main).getSoundEffect() == 1)
		{
			
			int soundID = SoundConstants.BOY_LONG_NOT_HIT;
			float goodsx = upbackgoods.getX(); 
			float goodsy = upbackgoods.getY();
			if(upbackgoods != null){
				
			}
			if(level == 1){
				soundID = SoundConstants.BOY_LONG_NOT_HIT;
			}
			else if(level == 2){
				if(goodsx < -65){
					soundID = SoundConstants.GIRL_LONG_NOT_HIT;
				}
				else if(goodsx < 90){
					soundID = SoundConstants.BOY_LONG_NOT_HIT;
				}
			}
			else if(level == 3){
				if(goodsx < -65){
					soundID = SoundConstants.GIRL_LONG_NOT_HIT;
				}
				else if(goodsx < 90){
					soundID = SoundConstants.BOY_LONG_NOT_HIT;
				}else{
					soundID = SoundConstants.BEAR_NOT_HIT;
				}
			}
			else if(level >= 4){
				if(goodsx < -65){
					soundID = SoundConstants.GIRL_LONG_NOT_HIT;
				}
				else if(goodsx < 60){
					if(goodsy > -100)
						soundID = SoundConstants.BOY_LONG_NOT_HIT;
					else
						soundID = SoundConstants.MAN_NOT_HIT;
				}
				else{
					soundID = SoundConstants.BEAR_NOT_HIT;
				}
			}
			AudioController.getInstance(main).playSound(soundID, false);
		}
	}
	
	/**
	 * An odd value resets the right box and an even one the left. Math.abs keeps Integer.MIN_VALUE
	 * negative, but that value is even, so it still picks the left box.
	 */
	private void randomBox() {
		int i = Math.abs(rand.nextInt());
		
		if((i % 2) == 1) {
			rightbox.reset();
		}		
		else {
			leftbox.reset();
		}
	}
	
	/**
	 * Scratch copy of the current score shared by showBird and showBox.
	 */
	private int score;
	/**
	 * The bands alternate the flag value they expect, so each band resets the bird once. If the
	 * score jumps from 400 to 2100, it skips the 500 band, the flag stays true, and the 2000 band
	 * does nothing; the next reset comes at 9000.
	 */
	private void showBird() {
		score = timeandlevel.getScore();
		if(score >= 500 && score < 1000) {
			if(canshowbird) {
				canshowbird = false;
				bird.reset();
			}
		}
		else if(score >= 2000 && score < 3500) {
			if(!canshowbird) {
				canshowbird = true;
				bird.reset();
			}
		}
		else if(score >= 9000 && score < 11000) {
			if(canshowbird) {
				canshowbird = false;
				bird.reset();
			}
		}
		else if(score >= 20000 && score < 25000) {
			if(!canshowbird) {
				canshowbird = true;
				bird.reset();
			}
		}
		else if(score >= 45000 && score < 55000) {
			if(canshowbird) {
				canshowbird = false;
				bird.reset();
			}
		}
		else if(score >= 70000 && score < 80000) {
			if(!canshowbird) {
				canshowbird = true;
				bird.reset();
			}
		}
		else if(score >= 145000 && score < 155000) {
			if(canshowbird) {
				canshowbird = false;
				bird.reset();
			}
		}
		
	}
	
	/**
	 * The first box comes at score 0 once play begins; later bands alternate the same way as in
	 * showBird. The bands 25000 to 37000 and 37000 to 44000 touch, so crossing 37000 resets a box
	 * again at once.
	 */
	private void showBox(){
		score = timeandlevel.getScore();
		if(score == 0 && readytrailerend) {
			if(canshowbox) {
				
				canshowbox = false;
				randomBox();
			}
		}
		else if(score >= 700 && score < 1000) {
			if(!canshowbox) {
				
				canshowbox = true;
				randomBox();
			}
		}
		else if(score >= 1500 && score < 3000) {
			if(canshowbox) {
				canshowbox = false;
				randomBox();
			}
		}
		else if(score >= 3500 && score < 7000) {
			if(!canshowbox) {
				canshowbox = true;
				randomBox();
			}
		}
		else if(score >= 11000 && score < 13000) {
			if(canshowbox) {
				canshowbox = false;
				randomBox();
			}
		}		
		else if(score >= 13500 && score < 17000) {
			if(!canshowbox) {
				canshowbox = true;
				randomBox();
			}
		}
		else if(score >= 19000 && score < 24000) {
			if(canshowbox) {
				canshowbox = false;
				randomBox();
			}
		}
		else if(score >= 25000 && score < 37000) {
			if(!canshowbox) {
				canshowbox = true;
				randomBox();
			}
		}
		else if(score >= 37000 && score < 44000) {
			if(canshowbox) {
				canshowbox = false;
				randomBox();
			}
		}
		else if(score >= 50000 && score < 57000) {
			if(!canshowbox) {
				canshowbox = true;
				randomBox();
			}
		}
		else if(score >= 70000 && score < 78000) {
			if(canshowbox) {
				canshowbox = false;
				randomBox();
			}
		}
		else if(score >= 90000 && score < 97000) {
			if(!canshowbox) {
				canshowbox = true;
				randomBox();
			}
		}
		else if(score >= 120000 && score < 140000) {
			if(canshowbox) {
				canshowbox = false;
				randomBox();
			}
		}
	}

	/**
	 * Plate rising: from y 450 it moves up 5 a frame with the goods, so after 20 frames it reaches
	 * 350 with the goods at 340, and canthrow clears. Plate lowered: it moves down to 450, then
	 * builds the goods requested by setHint.
	 */
	private void showPlate() {
		if(!readytrailerend)
			return;
		if(plateshow) {
			if(spriplate.getY() > 350) {
				spriplate.move(0, -5);
				upsizegoods.move(0, -5);
				firstsetcanthrow = true;
			}
			else{
				if(firstsetcanthrow)
					canthrow = false;
			}				
		}	
		else {
			
			if(spriplate.getY() < 450) {
				spriplate.move(0, 5);
		    }	            
			else{				
				if(presshint){
					presshint = false;
					generateGoods();
					upsizegoods.setVisible(true);
				}
					
			}				
		}
	}
	/**
	 * Switches the plate direction that showPlate follows.
	 */
	public void setPlateShow(boolean show){
		plateshow = show;
	}
	
	
	/**
	 * Lowers the plate and hides the goods; once the plate is down, showPlate builds new goods,
	 * and generateGoods raises the plate again.
	 */
	public void setHint(){
		setPlateShow(false);
		upsizegoods.setVisible(false);
		presshint = true;
	}

	/**
	 * Spin equals a base plus the step's x times a factor, with the base's sign taken from the x
	 * direction: candy uses 0.05 and 0.03, lolly 0.02 and 0.015, other goods 0.04 and 0.02. A
	 * candy with x 2 gets 0.11 and with x -2 gets -0.11; x of 0 takes the negative branch.
	 */
	private void changeAngle(AnimationSprite anispr, RotationEffect ref, float x)
	{
		int goodsaction = anispr.getAction();
		if(x > 0){
			if(goodsaction == R.id.goodsbluecandy || goodsaction == R.id.goodspinkcandy || goodsaction == R.id.goodsredcandy || goodsaction == R.id.goodsyellowcandy)
            	ref.setAngle(0.05f + x * 0.03f);
			else if(goodsaction == R.id.goodsbluelolly || goodsaction == R.id.goodsyellowlolly || goodsaction == R.id.goodsredlolly)
            	ref.setAngle(0.02f + x * 0.015f);
            else
            	ref.setAngle(0.04f + x * 0.02f);
        }
        else{
        	if(goodsaction == R.id.goodsbluecandy || goodsaction == R.id.goodspinkcandy || goodsaction == R.id.goodsredcandy || goodsaction == R.id.goodsyellowcandy)
            	ref.setAngle(-0.05f + x * 0.03f);
            else if(goodsaction == R.id.goodsbluelolly || goodsaction == R.id.goodsyellowlolly || goodsaction == R.id.goodsredlolly)
            	ref.setAngle(-0.02f + x * 0.015f);
            else
            	ref.setAngle(-0.04f + x * 0.02f);
        }
        	
	}
	
	/**
	 * Hides every goods sprite; anigoods is whichever depth sprite it last pointed to.
	 */
	public void setGoodsInvisible(){
		anigoods.setVisible(false);
		upsizegoods.setVisible(false);
		upswapgoods.setVisible(false);
		upbackgoods.setVisible(false);
	}
}
