/*
 * Runs a libGDX ski game as a single ApplicationListener that is also its own InputProcessor.
 * create loads the textures, fonts and sounds, restores saved progress from Preferences and builds
 * the first screen; render then draws a background stage, the physics level (game screen only), a
 * game stage and a GUI stage every frame. The string field status selects which screen InitScreen
 * builds, and menu, level and popup buttons change status and call InitScreen, which clears every
 * stage and group before adding new actors. The game screen loads a RUBE scene into a Box2D world,
 * turns ground fixtures into textured polygons and ties each image to its body through a
 * GameObject stored as user data. Each unpaused frame steps the world, copies body positions onto
 * actors, makes the camera follow the player and consumes flags on the GameObjects to count stars,
 * hits and the finish, which are then saved to Preferences.
 */
package com.pelviza.skiracing;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Input.Peripheral;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.FPSLogger;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.Texture.TextureWrap;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.PolygonRegion;
import com.badlogic.gdx.graphics.g2d.PolygonSprite;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.EarClippingTriangulator;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.DistanceJoint;
import com.badlogic.gdx.physics.box2d.joints.DistanceJointDef;
import com.badlogic.gdx.physics.box2d.joints.GearJoint;
import com.badlogic.gdx.physics.box2d.joints.GearJointDef;
import com.badlogic.gdx.physics.box2d.joints.MouseJoint;
import com.badlogic.gdx.physics.box2d.joints.MouseJointDef;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJoint;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJointDef;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.physics.box2d.joints.WeldJoint;
import com.badlogic.gdx.physics.box2d.joints.WeldJointDef;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ShortArray;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.gushikustudios.rube.RubeScene;
import com.gushikustudios.rube.loader.RubeSceneLoader;
import com.gushikustudios.rube.loader.serializers.utils.RubeImage;

// Ski Racing

public class SkiRacing implements ApplicationListener, InputProcessor
{
	// Constants or global variables
	String gameFolder = "ski_racing", playerName = "PLAYER1";
	/**
	 * When true, each guarded call to showAds on the request handler runs; when false, the handler
	 * is never touched.
	 */
	boolean android = true;
	/**
	 * Supplied by the constructor and used only for showAds calls, each of which is guarded by
	 * android.
	 */
	private IActivityRequestHandler myRequestHandler;
	
	/**
	 * batch draws the body-less scene images and the per-screen overlay, and batchPoly draws the
	 * ground polygons; rect and rect2 are scratch regions that each button builder overwrites.
	 */
	SpriteBatch batch; PolygonSpriteBatch batchPoly; TextureRegion rect, rect2;
	Texture texture, tex, imgGround, imgGroundItem1, imgGroundItem2, imgGroundItem3, imgHead, imgItem, imgPlayerAni, imgPointStart, imgPointEnd, imgTitle, imgSplash;
	Texture imgBGMenu, imgBGOptions, imgBGSky, imgBGClouds, imgBGFar, imgBGClose, imgBLevelBG, imgBBG;
	Texture imgButtonPause, imgButtonMusic, imgButtonSound, imgButtonMenu;
	Image imgSky, imgClouds, imgFar, imgClose;
	/**
	 * The triangulator is reused by InitGround to split each ground outline into triangle indices
	 * for a PolygonRegion.
	 */
	EarClippingTriangulator ect; PolygonRegion polyReg; PolygonSprite polySpr;
	
	// Audio
	Sound SoundBike, SoundBike1, SoundBike2, SoundCollect, SoundCountGo, SoundCountPrepare, SoundHit, SoundMenuEnter, SoundMenuSelect, SoundSplash;
	
	GL20 gl;
  	/**
  	 * The camera works in physics units: its viewport is W/ss/sc by H/ss/sc, so its width is
  	 * always WC/sc = 80 units, and its height is 48 at 800x480; render uses its combined matrix
  	 * for the polygon batch, the sprite batch and debug drawing.
  	 */
  	OrthographicCamera cam;
  	Box2DDebugRenderer debugDraw;
  	/**
  	 * LoadWorld picks player, head and wheel out of the loaded scene by image name. body is a
  	 * scratch reference overwritten by LoadWorld, CreateBox, CreateCircle and UpdateWorld.
  	 */
  	Body groundBody, body, player, head, wheel;
  	BodyDef bodyDef;
  	Fixture fixture;
  	FixtureDef fixtureDef;
  	PolygonShape polyShape, shapePoly, shapePolygon;
  	CircleShape shapeCircle;
  	WeldJointDef jointWeldDef;
  	WeldJoint jointWeld;
  	RevoluteJoint jointRev;
  	RevoluteJointDef jointRevDef;
  	DistanceJoint jointDist;
  	DistanceJointDef jointDistDef;
  	PrismaticJoint jointPrizm;
  	PrismaticJointDef jointPrizmDef;
  	Array<Fixture> fixtures;
  	GearJoint jointGear;
  	GearJointDef jointGeaDef;
  	MouseJoint mouseJoint;
	MouseJointDef mouseJointDef;
  	
	/**
	 * LoadWorld recreates the loader and scene for every level; the world comes from the scene.
	 */
	RubeSceneLoader loader;
	RubeScene scene;
	RubeImage rubeImage;
	/**
	 * obj is a shared scratch reference assigned by LoadScores, SaveScores, LoadWorld, CreateBox,
	 * CreateCircle, UpdateWorld and DrawTextScore, so its value never survives a call into any of
	 * them.
	 */
	GameObject obj, obj2, objBike, objTextScore, objParticle, objMenuItem;
	
  	/**
  	 * create chooses one of three size sets according to the scale factor ss.
  	 */
  	BitmapFont font, fontButton, fontTextHelp, fontTitle;	
  	Label lbl, lblFPS, lblCount, lblLevel, lblScoreLevel, lblScore, lblWay, lblSpeed, lblItems, lblHit, lblTime;
  	/**
  	 * Preferences under gameFolder hold the keys level, scores1 to scores10, time1 to time10,
  	 * scoresLevelN and starsLevelN.
  	 */
  	Preferences prefs;
  	
  	/**
  	 * maxHit and countHit are the hit limit and the hit count for the running level; n is the
  	 * running index that InitMenu and InitLevels use to name and place their buttons.
  	 */
  	int maxHit, countHit, c, num, k, n, temp;
	int rnd, tempMas, id, idBall = 0, idBallNext = 0, stars, countPerTime;
	
	Vector3 testPoint = new Vector3();
	/**
	 * stageBG is drawn first, then stage2, which holds grpGame (world actors shifted to follow the
	 * camera), and then stage, which holds grpCtrl and grpSplash on top. Only stage receives the
	 * touch events forwarded by this class.
	 */
	Stage stage, stage2, stageBG;
	Group grp, grpCtrl, grpGame, grpSplash;
	/**
	 * img is scratch; the level-button listener reassigns it to the clicked actor, and btnPause
	 * and btnSound are replaced on every toggle.
	 */
	Image img, btn, btnMenu, btnPause, btnSound, btnMusic;
	Actor actSplash, actor, actBGStats;
	Input input; InputProcessor inputProc; Input.TextInputListener textListener;
	
	/**
	 * Init fills these in the current language before any screen is built.
	 */
	String StringAuthor, StringClose, StringCredits, StringEnterName, StringExit, StringHelp, StringHit,
	StringItems, StringLevel, StringLevels, StringLives, StringMenu, StringNext, StringOptions, StringPlay,
	StringPlayer, StringScore, StringScores, StringTime, StringWay, splashStatus;
	
	/**
	 * status selects the screen in InitScreen and render; GameTime is the "hh:mm:ss" string that
	 * CountTime rebuilds.
	 */
	String str, status, message, Lang, GameTime, GameTimeSec, GameTimeMin, GameTimeHour;

	/**
	 * masPoly holds the ground polygons drawn by DrawGround; masSpatial holds the scene images
	 * without a body, drawn by DrawSpatial in world coordinates.
	 */
	Array<PolySpatial> masPoly = new Array<PolySpatial>(); Array<SimpleSpatial> masSpatial = new Array<SimpleSpatial>();
	/**
	 * UpdateWorld walks masRubeImage every step to sync images with bodies; masTexture owns the
	 * textures loaded for those images until the next LoadWorld disposes them.
	 */
	Array<Body> masRubeBody = new Array<Body>(); Array<RubeImage> masRubeImage = new Array<RubeImage>(); Array<Body> masGround = new Array<Body>();
	/**
	 * masScores is the ten-entry score table, kept in descending order by SaveScores.
	 */
	Array<GameObject> masParticles = new Array<GameObject>(), masScores = new Array<GameObject>(), masTextScore = new Array<GameObject>();
	Array<String> masHelp = new Array<String>(), masMenu = new Array<String>();
	Array<Texture> masTexture = new Array<Texture>();
	/**
	 * masScoresLevel and masStarsLevel are indexed by level - 1 and hold maxLevel entries after
	 * LoadScores.
	 */
	Array<Integer> masNum = new Array<Integer>(), masScoresLevel = new Array<Integer>(), masStarsLevel = new Array<Integer>();
	int[] mas, masLevel;
	
	FPSLogger fps = new FPSLogger();
	/**
	 * LoadWorld uses gravity to replace whatever gravity the scene file set; posPre records where
	 * the latest touch started.
	 */
	Vector2 gravity = new Vector2(0.0f, -10.0f), pos = new Vector2(), posPre = new Vector2();
	/**
	 * These static vectors are scratch space. InitGround uses mTmp3 for a circle fixture's local
	 * centre, but declares its own local mTmp, which hides this one.
	 */
	static final Vector2 mTmp = new Vector2(), mTmp3 = new Vector2();
		
	/**
	 * soundPlay gates PlaySound; paused stops DrawScreenGame from counting time and stepping the
	 * world; touch is set by the first tap and enables the running animation; CheckControls clears
	 * left, right, up and down each frame.
	 */
	boolean crash, soundPlay = true, musicPlay = true, doSleep = true, drawDebug = false, right, left, up, down, start, touch, select, buttonOver, turn = true, move, timerCount;
	boolean ExitMap, shiftX, shiftY, found, paused, RoadFlag, DestroyFlag, showResult;
	
	/**
	 * These are the solver iteration counts passed to each world.step.
	 */
	int velocityIterations = 8, positionIterations = 3;
	int xStart, yStart, numlines = 0, xp, yp, cell, cellTop, cellRight, cellBottom, cellLeft, cellEnd;
	int xpBall, ypBall, cellBall, cellNear, enterX, enterY, exitX, exitY;
	int scorePerClick, scorePerItem, startCell, emptySpaces, emptyCount, fillCount, fillCountTotal;
	/**
	 * level is 1-based and levelSaved is the highest unlocked level; colsLevels × rowsLevels gives
	 * the 15 level buttons, matching maxLevel.
	 */
	int way, xGun, xGunPre, colsLevels = 5, rowsLevels = 3, menuItems, menuSpace, level, levelX, levelY, levelNum, levelNumPre, levelSaved;
	int maxBonus = 4, typeResult, countSec, countMin, countHour, countSlide, shift, shiftTime, shiftCount = 3, countCell;
	int countBalls, countBallsPerLevel, countBallsNear, countBallsLeft;
	int countCells, numBalls = 7, countPause, bGameWidth, bGameHeight, buttonWidth, buttonHeight;
	int levelStartX, levelStartY, levelSpaceX, levelSpaceY, menuNum, menuNumPre, menuStartX, menuStartY, menuWidth, menuHeight, menuX, menuY, BLevelWidth, BLevelHeight;
	int count, position = 1, pre, mode, moveDir;
	int bgNum = 1, countTextResult, maxLevel, numCells, lives = 3, countPrepare;
	/**
	 * WC is the reference width: ss = W/WC, so every layout size written for an 800-wide screen is
	 * multiplied by ss.
	 */
	int W, H, WC = 800, HC = 480, WS = 640, HS = 480, sx = 0, sy = 0;
	int countAngle, countPower, countSoundBike;
	
	/**
	 * score is the sum of the masScoresLevel entries, recomputed in LoadScores and at each finish,
	 * and it is the value SaveScores ranks.
	 */
	int countGoals, items, score, scoreHigh, countTime;
	int collect, countCollect, countItems, scoreLevel, scoreLife;
	/**
	 * sc converts Box2D units to drawing units, and ss*sc converts them to stage pixels: a body at
	 * x = 12.5 with ss = 1 sits at 125 px. timeStep is the fixed step fed to world.step once per
	 * unpaused game frame.
	 */
	float forceY, forceX, sc = 10.0f, timeStep = 0.03f;
	/**
	 * curFrame accumulates frame time for CountTime; speed is the number of pixels the player
	 * moved in the last update.
	 */
	float curFrame, curFrameTime, dt, rotX, rotY, speed, dist, moveStep;
	float distX, distY, mouseX, mouseY, xPos, yPos, xPre, yPre, xFieldPre;
	float ss, pointX, pointY, angle;
	/**
	 * These are the degree–radian factors π/180 and 180/π.
	 */
	float D2R = 0.017453292f, R2D = 57.29578f;
	
	/**
	 * The world belongs to the current level: LoadWorld disposes it and takes a new one from each
	 * scene, then installs a new contactListener.
	 */
	World world;
	CustomContactListener contactListener; 
	
  	/**
  	 * Stores the platform handler; everything else is set up in create, once the graphics context
  	 * exists.
  	 */
  	public SkiRacing(IActivityRequestHandler handler){myRequestHandler = handler;}

  	@Override
  	public void create(){
  		W = Gdx.graphics.getWidth(); H = Gdx.graphics.getHeight(); 
  		
		// Scale game
  		ss = (float)(W)/WC; 
		// With ss = W/800, every size below is written for an 800-wide screen. At W = 1280, ss =
		// 1.6, so the in-game buttons are 64 by 64 and the level buttons 128 by 128.
		bGameWidth = (int)(40*ss); bGameHeight = (int)(40*ss);
		BLevelWidth = (int)(80*ss); BLevelHeight = (int)(80*ss);
		buttonWidth = (int)(160*ss); buttonHeight = (int)(40*ss);
		levelSpaceX = (int)(24*ss); levelSpaceY = (int)(32*ss);
		menuWidth = (int)(160*ss); menuHeight = (int)(32*ss); menuSpace = (int)(16*ss);
		// maxLevel must match the 15 level buttons and the number of scoresLevel and starsLevel
		// keys.
		level = 1; maxLevel = 15;
		
		// Input
		input = Gdx.app.getInput();
		// This object receives raw input and forwards only touch events to stage; catching the
		// back key routes it to keyDown instead of closing the app.
		input.setInputProcessor(this);
		input.setCatchBackKey(true);
		
		// Preferences
  		prefs = Gdx.app.getPreferences(gameFolder); prefs.flush();
		
		// Render
		batch = new SpriteBatch();
		batchPoly = new PolygonSpriteBatch();
		gl = Gdx.graphics.getGL20();
		// At 800x480 the camera starts at (10, 9.6); UpdateWorld moves it onto the player during
		// the first game step.
		cam = new OrthographicCamera(W/ss/sc, H/ss/sc);
		cam.position.set(W/8/ss/sc, H/5/ss/sc, 0);
	
		// Stage
		stage = new Stage(new StretchViewport(W, H));
		stage2 = new Stage(new StretchViewport(W, H));
		stageBG = new Stage(new StretchViewport(W, H));
  	 		
  		grpCtrl = new Group();
  		grpGame = new Group();
  		grpSplash = new Group();

  		// The font set depends on ss: below 1 the font12 set, from 1 up to 1.5 the font18 set, and
  		// from 1.5 the font32 set. A 480-wide screen gives ss = 0.6 and the small set.
  		if(ss > 0 && ss < 1){
			font = new BitmapFont(Gdx.files.internal("data/fonts/font12.fnt"), false);
			fontButton = new BitmapFont(Gdx.files.internal("data/fonts/font10.fnt"), false);
			fontTitle = new BitmapFont(Gdx.files.internal("data/fonts/font14.fnt"), false);
		}
		// 800x480
		else if(ss >= 1 && ss < 1.5){
			font = new BitmapFont(Gdx.files.internal("data/fonts/font18.fnt"), false);
			fontButton = new BitmapFont(Gdx.files.internal("data/fonts/font14.fnt"), false);
			fontTitle = new BitmapFont(Gdx.files.internal("data/fonts/font20.fnt"), false);
		}
		// 1280x768
		else if(ss >= 1.5){
			font = new BitmapFont(Gdx.files.internal("data/fonts/font32.fnt"), false);
			fontButton = new BitmapFont(Gdx.files.internal("data/fonts/font24.fnt"), false);
			fontTitle = new BitmapFont(Gdx.files.internal("data/fonts/font32.fnt"), false);
		}
  		
  		// Each texture loaded here is released in dispose.
  		imgBGClose = new Texture(Gdx.files.internal("data/images/bgClose.png"));
  		imgBGClouds = new Texture(Gdx.files.internal("data/images/bgClouds.png"));
  		imgBGFar = new Texture(Gdx.files.internal("data/images/bgFar.png"));
  		imgBGSky = new Texture(Gdx.files.internal("data/images/bgSky.jpg"));
  		imgBGMenu = new Texture(Gdx.files.internal("data/images/bgMenu.jpg"));
  		imgBGOptions = new Texture(Gdx.files.internal("data/images/bgOptions.jpg"));
  		imgBBG = new Texture(Gdx.files.internal("data/images/buttonBG.png"));
		imgButtonMenu = new Texture(Gdx.files.internal("data/images/ButtonMenu.png"));
  		imgButtonMusic = new Texture(Gdx.files.internal("data/images/ButtonMusic.png"));
		imgButtonPause = new Texture(Gdx.files.internal("data/images/ButtonPause.png"));
		imgButtonSound = new Texture(Gdx.files.internal("data/images/ButtonSound.png"));
  		imgBLevelBG = new Texture(Gdx.files.internal("data/images/level.png"));
		imgGround = new Texture(Gdx.files.internal("data/images/ground.png"));
		imgGroundItem1 = new Texture(Gdx.files.internal("data/images/groundItem1.png"));
		imgGroundItem2 = new Texture(Gdx.files.internal("data/images/groundItem2.png"));
		imgGroundItem3 = new Texture(Gdx.files.internal("data/images/groundItem3.png"));
		imgHead = new Texture(Gdx.files.internal("data/images/head.png"));
		imgItem = new Texture(Gdx.files.internal("data/images/item.png"));
		imgPlayerAni = new Texture(Gdx.files.internal("data/images/player_ani.png")); imgPlayerAni.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		imgPointEnd = new Texture(Gdx.files.internal("data/images/pointEnd.png"));
		imgPointStart = new Texture(Gdx.files.internal("data/images/pointStart.png"));
  		imgSplash = new Texture(Gdx.files.internal("data/images/splash.png"));
  		imgTitle = new Texture(Gdx.files.internal("data/images/title.png"));
		// Repeat wrapping lets a ground polygon larger than the texture tile it instead of
		// stretching its edge pixels.
		imgGround.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		imgGround.setWrap(TextureWrap.Repeat, TextureWrap.Repeat);

		// Init must run before the menu layout below, because menuItems comes from masMenu, which
		// Init fills.
		Init(); InitAudio();		
  		
		// With 4 items at ss = 1 and H = 480: (480 - 4*48 + 16)/2 = 152.
		menuStartX = (W - menuWidth)/2; menuStartY = (H - menuItems*(menuHeight + menuSpace) + menuSpace)/2;
		levelStartX = (W - (colsLevels)*(BLevelWidth + levelSpaceX) - levelSpaceX)/2;
		levelStartY = (H - (rowsLevels - 2)*(BLevelHeight + levelSpaceY) - levelSpaceY)/2;
   		
		// status must be set before InitScreen, which branches on it.
		status = "menu"; // status: menu, levels, scores, help, credits, game
		
	    // LoadInfo must come before InitScreen because the level screen reads levelSaved,
	    // masStarsLevel and masScoresLevel.
	    LoadInfo();
	    InitScreen();
	}
  	
	/**
	 * Releases the fonts, textures, sounds, batches and stages; the world and the debug renderer
	 * exist only after a level has loaded, hence the null check.
	 */
	@Override public void dispose()
	{
		font.dispose();
		fontButton.dispose();
		fontTitle.dispose();
		imgBGClose.dispose();
		imgBGClouds.dispose();
		imgBGFar.dispose();
		imgBGSky.dispose();
		imgBGMenu.dispose();
		imgBGOptions.dispose();
		imgBBG.dispose();
		imgButtonMenu.dispose();
		imgButtonMusic.dispose();
		imgButtonPause.dispose();
		imgButtonSound.dispose();
		imgBLevelBG.dispose();
		imgGround.dispose();
		imgGroundItem1.dispose();
		imgGroundItem2.dispose();
		imgGroundItem3.dispose();
		imgHead.dispose();
		imgItem.dispose();
		imgPlayerAni.dispose();
		imgPointEnd.dispose();
		imgPointStart.dispose();
		imgSplash.dispose();
		imgTitle.dispose();
		SoundBike1.dispose();
		SoundBike2.dispose();
		SoundCountGo.dispose();
		SoundCountPrepare.dispose();
		SoundHit.dispose();
		SoundMenuSelect.dispose();
		SoundMenuEnter.dispose();
		SoundSplash.dispose();
		SoundBike.dispose();
		SoundCollect.dispose();
		batch.dispose();
		batchPoly.dispose();
		stage.dispose();
		stage2.dispose();
		stageBG.dispose();
		// world and debugDraw are created together in LoadWorld, so one check covers both.
		if(world != null){world.dispose(); debugDraw.dispose();}
	}
	
	/**
	 * Lang is fixed to "en" here, so only the English branch runs; masHelp grows on each call, so
	 * Init runs once, from create.
	 */
	public void Init()
	{
		Lang = "en";
		
		if(Lang.equals("en")){
			StringAuthor = "Ivan Petrov";
			StringClose = "CLOSE";
			StringCredits = "CREDITS";
			StringEnterName = "enter your name";
			StringExit = "EXIT";
			StringHelp = "HELP";
			StringHit = "Hits";
			StringItems = "Stars";
			StringLevel = "Level";
			StringLevels = "LEVELS";
			StringLives = "Lives";
			StringMenu = "MENU";
			StringNext = "NEXT";
			StringOptions = "OPTIONS";
			StringPlay = "PLAY";
			StringPlayer = "Player";
			StringScore = "Score";
			StringScores = "SCORES";
			StringTime = "Time";
			StringWay = "Distance";
			
			masHelp.add("Try a downhill skiing.");
			masHelp.add("Collect a stars.");
			masHelp.add("Do not hit your head.");
		}
		
		if(Lang.equals("ru")){
			StringAuthor = "Иван Петров";
			StringClose = "ЗАКРЫТЬ";
			StringCredits = "АВТОРЫ";
			StringEnterName = "введите ваше имя";
			StringExit = "ВЫХОД";
			StringHelp = "ПОМОЩЬ";
			StringHit = "Удары";
			StringItems = "Звезды";
			StringLevel = "Уровень";
			StringLevels = "УРОВНИ";
			StringLives = "Жизни";
			StringMenu = "МЕНЮ";
			StringNext = "ДАЛЬШЕ";
			StringOptions = "ОПЦИИ";
			StringPlay = "СТАРТ";
			StringPlayer = "Игрок";
			StringScore = "Очки";
			StringScores = "ОЧКИ";
			StringTime = "Время";
			StringWay = "Дистанция";
			
			masHelp.add("");
			masHelp.add("");
			masHelp.add("");
			masHelp.add("");
		}
		
		// This order fixes the names menu0 to menu3, which InitMenu's click handler maps to the
		// levels, scores, help and credits screens.
		masMenu.add(StringPlay);
		masMenu.add(StringScores);
		masMenu.add(StringHelp);
		masMenu.add(StringCredits);
		
		// menuItems drives both the menu layout in create and InitMenu's loop.
		menuItems = masMenu.size;
	}
  	
	/**
	 * Rebuilds the current screen from scratch. Clearing every stage also detaches the groups, so
	 * they are re-added at the end; the groups are emptied too, so actors from the previous screen
	 * never remain.
	 */
	public void InitScreen()
	{
  		stage.clear();
  		stage2.clear();
  		stageBG.clear();
  		grpCtrl.clear();
  		grpGame.clear();
  		grpSplash.clear();
  		
  		// The menu screen is the only one without a menu button; every other branch gets one from
  		// InitButtonMenu below.
  		if(status.equals("menu")){
			InitBG(imgBGMenu);
			InitTitle();
			InitMenu();
		}
  		else if(status.equals("levels")){
  			InitBG(imgBGOptions);
  			InitTextTitle();
  			InitLevels();
  		}
		else if(status.equals("game")){InitScreenGame();}
		else if(status.equals("end")){EndGame();}
		else{
			InitBG(imgBGOptions);
			InitTextTitle();
			if(status.equals("scores")){InitTextScores();}
			if(status.equals("credits")){InitTextCredits();}
			if(status.equals("help")){InitTextHelp();}
		}
		
		if(!status.equals("menu")){InitButtonMenu();}
  		
  		// The groups must be re-added after the branch fills them, because the clear calls above
  		// removed them from their stages.
  		stage2.addActor(grpGame);
  		stage.addActor(grpCtrl);
  		stage.addActor(grpSplash);
	}
	
	/**
	 * Builds the in-game header. Labels run across the top at 170*ss intervals from the level
	 * label, and DrawText rewrites their text every unpaused frame.
	 */
	public void InitText()
	{
		lblLevel = new Label(StringLevel + ": " + level , new LabelStyle(fontTitle, fontTitle.getColor()));
		lblLevel.setPosition(8*ss, H - lblLevel.getHeight() - 4*ss);
		grpCtrl.addActor(lblLevel);
		lblHit = new Label(StringHit + ": " + countHit + "/" + maxHit, new LabelStyle(fontTitle, fontTitle.getColor()));
		lblHit.setPosition(lblLevel.getX() + 170*ss, lblLevel.getY());
		grpCtrl.addActor(lblHit);
		lblItems = new Label(StringItems + ": " + collect + "/" + items , new LabelStyle(fontTitle, fontTitle.getColor()));
		lblItems.setPosition(lblHit.getX() + 170*ss, lblLevel.getY());
		grpCtrl.addActor(lblItems);
		lblScore = new Label(StringScore + ": " , new LabelStyle(fontTitle, fontTitle.getColor()));
		lblScore.setPosition(lblItems.getX() + 170*ss, lblLevel.getY());
		grpCtrl.addActor(lblScore);
		lblTime = new Label("00:00:00", new LabelStyle(fontTitle, fontTitle.getColor()));
		// The time label is right-aligned using the width of "00:00:00", which GameTime keeps,
		// since CountTime always zero-pads to two digits.
		lblTime.setPosition(W - lblTime.getWidth() - 16*ss, lblLevel.getY());
		grpCtrl.addActor(lblTime); 
		lblWay = new Label(StringWay + ": " + level, new LabelStyle(fontTitle, fontTitle.getColor()));
		lblWay.setPosition(8*ss, H - 2*lblLevel.getHeight() - 4*ss);
		grpCtrl.addActor(lblWay); 
		lblFPS = new Label("", new LabelStyle(font, font.getColor()));
		lblFPS.setPosition(12*ss, H - 64*ss); 
	}
	
	/**
	 * Stacks menuItems buttons centred on screen. Each image is named menu0, menu1 and so on, and
	 * the click handler uses that name to pick the next status.
	 */
	public void InitMenu()
	{
		n = 0;
		menuStartX = (W - menuWidth)/2; menuStartY = (H - menuItems*(menuHeight + menuSpace) + menuSpace)/2;
		
		for(int i = 0; i < menuItems; i++){
    		// menuY is measured down from the top and flipped below with H - menuY. At 480 high,
    		// item 0 gets menuY = 152 + 32 = 184 and sits at y = 296; each next item is 48 px
    		// lower.
    		menuX = menuStartX; menuY = menuStartY + n*(menuHeight + menuSpace) + menuHeight;
    		// The left half of the button texture is the face used here; rect2 takes the right
    		// half.
    		rect = new TextureRegion(imgBBG, 0, 0, imgBBG.getWidth()/2, imgBBG.getHeight());
    		rect2 = new TextureRegion(imgBBG, imgBBG.getWidth()/2, 0, imgBBG.getWidth()/2, imgBBG.getHeight());
    		img = new Image(rect);
    		img.setName("menu" + i);
    		img.setWidth(menuWidth); img.setHeight(menuHeight);
    		img.setPosition(menuX, H - menuY);
    		img.addListener(new ClickListener()
			{
				@Override
				public void clicked(InputEvent e, float x, float y)
				{
					// The target's name identifies the button, because one listener class is
					// shared by every item.
					str = e.getTarget().getName();
					
					PlaySound(SoundMenuSelect);
					
					if(str.equals("menu0")){status = "levels";}
					if(str.equals("menu1")){status = "scores";}
					if(str.equals("menu2")){status = "help";}
					if(str.equals("menu3")){status = "credits";}
					
					// The menu hides ads before opening another screen; ExitToMenu shows them
					// again.
					if(android){myRequestHandler.showAds(false);}
					
					InitScreen();
				};
			});
        	grpCtrl.addActor(img);
        	
        	lbl = new Label(masMenu.get(i), new LabelStyle(font, font.getColor()));
        	lbl.setPosition(img.getX() + (img.getWidth() - lbl.getWidth())/2, img.getY() + (img.getHeight() - lbl.getHeight())/2);
        	// Labels ignore touches so that a click on the text reaches the button image below it.
        	lbl.setTouchable(Touchable.disabled);
			grpCtrl.addActor(lbl);
			
			n++;
		}
	}
	
	/**
	 * Saves the score table and restarts the game screen; the call to InitScreen rebuilds it
	 * through the game branch.
	 */
	public void EndGame()
	{
		SaveScores();
		status = "game";
		InitScreen();
	}
	
	/**
	 * Switches to the scores screen; InitScreen clears the groups and then builds the score labels
	 * for that status.
	 */
	public void ShowScore()
	{
		InitTextScores();
		status = "scores";
		InitScreen();
	}
	
	/**
	 * Restores the highest unlocked level and makes it the current level, then loads all score
	 * data.
	 */
	public void LoadInfo()
	{
		if(prefs != null){
			levelSaved = prefs.getInteger("level");
			// getInteger gives 0 for a missing key, so a first run, or any stored value outside
			// 1..maxLevel, starts at level 1.
			if(levelSaved <= 0 || levelSaved > maxLevel){levelSaved = 1;}
		}
		
		level = levelSaved;
		
		LoadScores();
		
	}
	
	/**
	 * Fills the ten-entry table and the per-level lists from Preferences, then rebuilds score as
	 * their total. It must run before any code that indexes masScoresLevel or masStarsLevel.
	 */
	public void LoadScores()
	{
		masScores.clear(); masStarsLevel.clear();
		
		// The table always has exactly 10 rows, read from keys scores1 to scores10.
		for(int i = 0; i < 10; i++){
			obj = new GameObject();
			obj.score = prefs.getInteger("scores" + (i + 1));
			obj.textPlace = Integer.toString(i + 1);
			obj.textUser = "Player";
			obj.textScores = Integer.toString(obj.score);
			
			obj.textTime = prefs.getString("time" + (i + 1));
			if(obj.textTime == ""){obj.textTime = "00:00:00";}
			
			masScores.add(obj);
		}
		
		// Appends one score and one star count per level, so level N is at index N - 1.
		for(int i = 0; i < maxLevel; i++){
			masScoresLevel.add(prefs.getInteger("scoresLevel" + (i + 1)));
			masStarsLevel.add(prefs.getInteger("starsLevel" + (i + 1)));
		}
		
		// score is the total over all levels, the same figure the finish code in UpdateWorld
		// recomputes.
		score = 0;
		for(int i = 0; i < maxLevel; i++){score += masScoresLevel.get(i);}
	}
	
	/**
	 * Stores levelSaved only when the current level is higher, so replaying an earlier level never
	 * locks later ones.
	 */
	public void SaveInfo()
	{
		if(level > levelSaved){
			levelSaved = level;
			prefs.putInteger("level", levelSaved);
		}
		
		prefs.flush();
	}
	
	/**
	 * The table is kept in descending order. A run takes the first slot whose score it beats; a
	 * total that the table already holds, such as after a loss, is not entered again. Insert then
	 * pop keeps exactly 10 entries. A score of 0 never enters.
	 */
	public void SaveScores()
	{
		boolean found = false;
		int pos = 0;
		
		// The scan stops at the first slot whose stored score is at or below the new score; when
		// score is 0 nothing is found.
		for(int i = 0; i < masScores.size; i++){
			obj = masScores.get(i);

			if(score > 0){
				if(score >= obj.score){
					pos = i;
					found = true;
					break;
				}
			}
		}
		
		if(found && masScores.get(pos).score != score){
			obj2 = new GameObject();
			obj2.score = score;
			obj2.textPlace = Integer.toString(pos + 1);
			obj2.textUser = "Player";
			obj2.textScores = Integer.toString(score);
			obj2.textTime = GameTime;
			
			// For example, with [500, 300, ...] a score of 400 goes to slot 1, the old 300 moves
			// down, and the tenth entry is dropped.
			masScores.insert(pos, obj2);
			masScores.pop();
		}
				
		// All ten rows are written back, so a shifted table replaces every stored key in order.
		for(int i = 0; i < masScores.size; i++){
			obj = masScores.get(i);
			prefs.putInteger("scores" + (i + 1), obj.score);
			prefs.putString("time" + (i + 1), obj.textTime);
		}
		
		prefs.flush();
	}
	
	/**
	 * Persists masScoresLevel and masStarsLevel under scoresLevelN and starsLevelN, N starting at
	 * 1.
	 */
	public void SaveScoresLevel()
	{
		for(int i = 0; i < masScoresLevel.size; i++){
			prefs.putInteger("scoresLevel" + (i + 1), masScoresLevel.get(i)); 
			prefs.putInteger("starsLevel" + (i + 1), masStarsLevel.get(i)); 
		}
		
		prefs.flush();
	}
	
	/**
	 * Draws the ten rows around mid-screen, starting (H + 10 lines)/2 up and going down one line
	 * height per row. With H = 480 and a 24 px line, row 0 sits at 360 and row 9 at 144.
	 */
	public void InitTextScores()
	{
		for(int i = 0; i < masScores.size; i++){
			obj = masScores.get(i);
			
			Label lblNum = new Label(Integer.toString(i + 1) + ".", new LabelStyle(fontTitle, fontTitle.getColor()));
        	lblNum.setPosition((W - W*0.6f)/2, (H + fontTitle.getLineHeight()*10)/2 - fontTitle.getLineHeight()*i);
        	grpCtrl.addActor(lblNum);
        	
            Label lblName = new Label(obj.textUser, new LabelStyle(fontTitle, fontTitle.getColor()));
        	// Columns are 60, 260 and 380 px (times ss) right of the rank column, which begins at
        	// 20% of the width.
        	lblName.setPosition(lblNum.getX() + 60*ss, (H + fontTitle.getLineHeight()*10)/2 - fontTitle.getLineHeight()*i);
        	grpCtrl.addActor(lblName);
        	
        	Label lblScore = new Label(obj.textScores, new LabelStyle(fontTitle, fontTitle.getColor()));
        	lblScore.setPosition(lblNum.getX() + 260*ss, (H + fontTitle.getLineHeight()*10)/2 - fontTitle.getLineHeight()*i);
        	grpCtrl.addActor(lblScore);
        	
        	Label lblTime = new Label(obj.textTime, new LabelStyle(fontTitle, fontTitle.getColor()));
        	lblTime.setPosition(lblNum.getX() + 380*ss, (H + fontTitle.getLineHeight()*10)/2 - fontTitle.getLineHeight()*i);
        	grpCtrl.addActor(lblTime);
		}
	}
	
	/**
	 * Lays out a 5x3 grid of level buttons. At 800x480 with ss = 1, the grid starts at x = (800 -
	 * 520 + 24)/2 = 152, and row 0 at y = 480 - 168 = 312.
	 */
	public void InitLevels()
	{
		n = 0;
		levelStartX = (W - (colsLevels)*(BLevelWidth + levelSpaceX) + levelSpaceX)/2;
		levelStartY = (H - (rowsLevels - 2)*(BLevelHeight + levelSpaceY) - levelSpaceY)/2;
		
    	for(int y = 0; y < rowsLevels; y++){
    	   	for(int x = 0; x < colsLevels; x++){
   
                id = colsLevels*y + x + 1;
                
        		levelX = levelStartX + (BLevelWidth + levelSpaceX)*x;
        		levelY = levelStartY + (BLevelHeight + levelSpaceY)*y;
        		
        		// The level texture is a strip of 68-px frames: frames 0 to 3 show the earned star
        		// count, and frame 4 marks a locked level.
        		stars = masStarsLevel.get(n);
        		rect = new TextureRegion(imgBLevelBG, stars*68, 0, 68, 64);
        		if(id > levelSaved){rect = new TextureRegion(imgBLevelBG, 4*68, 0, 68, 64);}
        		img = new Image(rect);
        		img.setName(Integer.toString(n));
        		img.setWidth(BLevelWidth); img.setHeight(BLevelHeight);
        		img.setX(levelX); img.setY(H - levelY);
        		// Locked buttons cannot be touched, so their listener never fires.
        		if(id > levelSaved){img.setTouchable(Touchable.disabled);}
        		img.addListener(new ClickListener()
				{
					@Override
					public void clicked(InputEvent e, float x, float y)
					{
						img = (Image)e.getListenerActor();
						// The image name is the 0-based index n, so the button named "4" starts
						// level 5.
						level = Integer.parseInt(img.getName()) + 1;
						status = "game";
						InitScreen();
					};
				});
        		grpCtrl.addActor(img);
        		
        		// Only unlocked levels get a number on the button and their last stored score
        		// below it.
        		if(id <= levelSaved){
    	       		lbl = new Label(n+1 + "", new LabelStyle(font, font.getColor()));
    	    		lbl.setX(img.getX() + (img.getWidth() - lbl.getWidth())/2);
    	    		lbl.setY(img.getY() + (img.getHeight() - lbl.getHeight() - 12*ss)/2);
    	    		lbl.setTouchable(Touchable.disabled);
    	    		grpCtrl.addActor(lbl);

                    lbl = new Label("" + masScoresLevel.get(n), new LabelStyle(font, font.getColor()));
                 	lbl.setX(img.getX() + (img.getWidth() - lbl.getWidth())/2);
        	   		lbl.setY(img.getY() - lbl.getHeight()*1.5f);
        	   		lbl.setTouchable(Touchable.disabled);
               		grpCtrl.addActor(lbl);
        		}

        		n++;
            }
	    }
        
	}
	
	/**
	 * Chooses the heading from status; for a status none of these match, str keeps whatever the
	 * last writer left in it.
	 */
	public void InitTextTitle()
	{
		if(status == "scores"){str = StringScores;}
		if(status == "levels"){str = StringLevels;}
		if(status == "options"){str = StringOptions;}
		if(status == "help"){str = StringHelp;}
		if(status == "credits"){str = StringCredits;}
		
		lbl = new Label(str, new LabelStyle(fontTitle, fontButton.getColor()));
		lbl.setPosition((W - lbl.getWidth())/2, H - lbl.getHeight());
		grpCtrl.addActor(lbl);
	}
	
	/**
	 * Puts the menu button in the bottom-right corner, using the left half of its texture.
	 */
	public void InitButtonMenu()
	{
		rect = new TextureRegion(imgButtonMenu, 0, 0, imgButtonMenu.getWidth()/2, imgButtonMenu.getHeight());
		
		img = new Image(rect);
		img.setWidth(bGameWidth); img.setHeight(bGameHeight);
		img.setPosition(W - bGameWidth - 4*ss, 4*ss);
		img.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent e, float x, float y)
			{
				ExitToMenu();
			}
		});
    	grpCtrl.addActor(img);
	}
	
	/**
	 * Used by the menu button and by the back key on any screen other than the menu.
	 */
	public void ExitToMenu()
	{
		PlaySound(SoundMenuSelect);
		
		// A pause or an open popup ends with the game, so the next level starts running.
		status = "menu"; paused = false;
		
		InitScreen();
		
		// Ads are shown while the menu is up; the menu's own buttons hide them again.
		if(android){myRequestHandler.showAds(true);}
	}
	
	/**
	 * The pause button sits in the bottom-left corner; every click rebuilds it so that its face
	 * follows paused.
	 */
	public void InitButtonPause()
	{
		rect = new TextureRegion(imgButtonPause, 0, 0, imgButtonPause.getWidth()/2, imgButtonPause.getHeight());
		rect2 = new TextureRegion(imgButtonPause, imgButtonPause.getWidth()/2, 0, imgButtonPause.getWidth()/2, imgButtonPause.getHeight());
		
		// While running, the button shows the right half of its texture; while paused, the left
		// half.
		if(!paused){btnPause = new Image(rect2);}
		else{btnPause = new Image(rect);}
		btnPause.setWidth(bGameWidth); btnPause.setHeight(bGameHeight);
		btnPause.setPosition(4*ss, 4*ss);
    	grpCtrl.addActor(btnPause);
		btnPause.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent e, float x, float y)
			{
				PlaySound(SoundMenuSelect);
				
				// The old actor is removed before the rebuild adds a new one, so only one pause
				// button stays in grpCtrl.
				paused = !paused; grpCtrl.removeActor(btnPause); InitButtonPause();
			}
		});
	}
	
	public void InitButtonMusic()
	{
		rect = new TextureRegion(imgButtonMusic, 0, 0, imgButtonMusic.getWidth()/2, imgButtonMusic.getHeight());
		rect2 = new TextureRegion(imgButtonMusic, imgButtonMusic.getWidth()/2, 0, imgButtonMusic.getWidth()/2, imgButtonMusic.getHeight());
		
		btnMusic.setWidth(bGameWidth); btnMusic.setHeight(bGameHeight);
		btnMusic.setPosition(btnPause.getX() + (btnPause.getWidth() + 4*ss), btnPause.getY());
    	grpCtrl.addActor(btnMusic);
		btnMusic.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent e, float x, float y)
			{
				PlaySound(SoundMenuSelect);
				
				if(!paused){musicPlay = !musicPlay; grpCtrl.removeActor(btnMusic); InitButtonMusic();}
			}
		});
	}
	
	/**
	 * The sound button sits one button width plus 4*ss to the right of the pause button; the left
	 * half of its texture means sound on.
	 */
	public void InitButtonSound()
	{
		rect = new TextureRegion(imgButtonSound, 0, 0, imgButtonSound.getWidth()/2, imgButtonSound.getHeight());
		rect2 = new TextureRegion(imgButtonSound, imgButtonSound.getWidth()/2, 0, imgButtonSound.getWidth()/2, imgButtonSound.getHeight());
		
		if(!soundPlay){btnSound = new Image(rect2);}
		else{btnSound = new Image(rect);}
		btnSound.setWidth(bGameWidth); btnSound.setHeight(bGameHeight);
		btnSound.setPosition(btnPause.getX() + (bGameWidth + 4*ss), btnPause.getY());
    	grpCtrl.addActor(btnSound);
		btnSound.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent e, float x, float y)
			{
				PlaySound(SoundMenuSelect);
				
				// Sound can be switched only while the game is not paused.
				if(!paused){soundPlay = !soundPlay; grpCtrl.removeActor(btnSound); InitButtonSound();}
			}
		});
	}
	
	ParticleEffect parEffect, parEffect2; ParticleEmitter parEmitter;
	
	/**
	 * Loads two particle effects from data/particles and places them 64 px left and right of the
	 * screen centre.
	 */
	public void InitParticles()
	{
		parEffect = new ParticleEffect(); parEffect.load(Gdx.files.internal("data/particles/par1"), Gdx.files.internal("data/particles"));
		parEffect.setPosition(W/2 + 64, H/2);
		
		parEffect2 = new ParticleEffect(); parEffect2.load(Gdx.files.internal("data/particles/par2"), Gdx.files.internal("data/particles"));
		parEffect2.setPosition(W/2 - 64, H/2);
	}
	
	/**
	 * SoundBike and SoundBike1 load the same file but are separate Sound instances, and dispose
	 * releases each one.
	 */
	public void InitAudio()
	{
		SoundBike = NewSound("data/sounds/bike1.wav");
		SoundBike1 = NewSound("data/sounds/bike1.wav");
		SoundBike2 = NewSound("data/sounds/bike2.wav");
		SoundCollect = NewSound("data/sounds/collect.wav");
		SoundCountGo = NewSound("data/sounds/countGo.wav");
		SoundCountPrepare = NewSound("data/sounds/countPrepare.wav");
		SoundHit = NewSound("data/sounds/hit.wav");
		SoundMenuEnter = NewSound("data/sounds/menuEnter.wav");
		SoundMenuSelect = NewSound("data/sounds/menuSelect.wav");
		SoundSplash = NewSound("data/sounds/splash.wav");
	}
	
	/**
	 * Both helpers load from internal assets, that is, from files packed with the app.
	 */
	public Music NewMusic(String file){return Gdx.audio.newMusic(Gdx.files.getFileHandle(file, FileType.Internal));}
	public Sound NewSound(String file){return Gdx.audio.newSound(Gdx.files.getFileHandle(file, FileType.Internal));}
	
	/**
	 * Order matters here: the parallax images must exist before UpdateWorld scrolls them,
	 * LoadWorld sets items for the header, and StartUp resets the counters and maxHit before
	 * InitText prints them.
	 */
	public void InitScreenGame()
	{
		masTextScore.clear();

		InitBGGame();
		LoadWorld();
		InitButtonPause();
		InitButtonSound();
		StartUp();
		InitText();
	}
	
	/**
	 * Resets the clock, counters and flags for a fresh attempt at the current level.
	 */
	public void StartUp()
	{
		countSec = 0; countMin = 0; countHour = 0; countTime = 0;
		countItems = 0; countCollect = 0; countPrepare = 3; countHit = 0; xFieldPre = 0; way = 0; speed = 0; scoreLevel = 0;
		// Each level allows 2 fewer hits: level 1 allows 40 and level 15 allows 12.
		maxHit = 40 - (level - 1)*2;
		crash = false; start = false;
		GameTime = "00:00:00"; timerCount = true; 
	}

	/**
	 * Crops the texture vertically to its central 768 rows, then stretches them over the whole
	 * screen. A 1024-high texture gives shift = 128 and uses rows 128 to 895.
	 */
	public void InitBG(Texture img)
	{
		int shift = (img.getHeight() - 768)/2;
		rect = new TextureRegion(img, 0, shift, img.getWidth(), img.getHeight() - shift*2);
		actor = new Image(rect);
		actor.setWidth(W); actor.setHeight(H);
		stageBG.addActor(actor);
	}
	
	/**
	 * Builds the four game backdrop layers. The sky is cropped like InitBG, while the clouds, far
	 * and close layers keep their texture size times ss so that UpdateWorld can scroll and wrap
	 * them.
	 */
	public void InitBGGame()
	{
		int shift = (imgBGSky.getHeight() - 768)/2;
		rect = new TextureRegion(imgBGSky, 0, shift, imgBGSky.getWidth(), imgBGSky.getHeight() - shift*2);
		imgSky = new Image(rect);
		imgSky.setWidth(W); imgSky.setHeight(H);
		imgSky.setX(0); imgSky.setY(0);
		stageBG.addActor(imgSky);
		rect = new TextureRegion(imgBGClouds, 0, 0, imgBGClouds.getWidth(), imgBGClouds.getHeight());
		imgClouds = new Image(rect);
		imgClouds.setWidth(imgBGClouds.getWidth()*ss); imgClouds.setHeight(imgBGClouds.getHeight()*ss);
		imgClouds.setX(0); imgClouds.setY(H - imgClouds.getHeight());
		stageBG.addActor(imgClouds);
		rect = new TextureRegion(imgBGFar, 0, 0, imgBGFar.getWidth(), imgBGFar.getHeight());
		imgFar = new Image(rect);
		imgFar.setWidth(imgBGFar.getWidth()*ss); imgFar.setHeight(imgBGFar.getHeight()*ss);
		// The far and close layers start left of the screen (at -W and -W/2), so they have width
		// to scroll into.
		imgFar.setX(-W); imgFar.setY(64*ss);
		stageBG.addActor(imgFar);
		rect = new TextureRegion(imgBGClose, 0, 0, imgBGClose.getWidth(), imgBGClose.getHeight());
		imgClose = new Image(rect);
		imgClose.setWidth(imgBGClose.getWidth()*ss); imgClose.setHeight(imgBGClose.getHeight()*ss);
		imgClose.setX(-W/2); imgClose.setY(0);
		stageBG.addActor(imgClose);
	}
	
	/**
	 * The title texture holds one 1024x128 row per language: row 0 for English, row 1 for Russian.
	 */
	public void InitTitle()
	{
		int row = 0;
		if(Lang == "en"){row = 0;}
		if(Lang == "ru"){row = 1;}
		rect = new TextureRegion(imgTitle, 0, 128*row, 1024, 128);
		actor = new Image(rect);
		actor.setPosition((W - actor.getWidth())/2, H - actor.getHeight());
		grpCtrl.addActor(actor);
	}

	// *************************************************************************************************************************************
	// Init scene data from rube project
	// *************************************************************************************************************************************
	
	public void LoadWorld()
	{
		// Builds the current level's physics world and its visuals. Ground bodies become textured
		// polygons, and every scene image becomes a GameObject whose actor is added to grpGame and
		// which is stored as its body's user data for UpdateWorld.
		collect = 0; items = 0;
		masPoly.clear(); masSpatial.clear();

		// The previous level's world, debug renderer and image textures are released first.
		if(world != null){world.dispose(); debugDraw.dispose();}
		for(Texture t : masTexture){t.dispose();} masTexture.clear();

		// Create a scene
		loader = new RubeSceneLoader();
		// For example, level 3 loads data/levels/level3.json.
		scene = loader.loadScene(Gdx.files.internal("data/levels/level" + level + ".json"));
		
		// CONTACT
		contactListener = new CustomContactListener(); 
		debugDraw = new Box2DDebugRenderer(); 
		world = scene.getWorld();
		
		// The scene's own gravity is replaced by the fixed gravity field, and the new contact
		// listener is installed before any step runs.
		world.setGravity(gravity);
		world.setContactListener(contactListener);
		 
		// ============ Init tessellation obj ===========

		ect = new EarClippingTriangulator();
		masPoly = new Array<PolySpatial>();

		// ============ Create ground objects ============

		// polygons textures
		masGround = scene.getNamed(Body.class, "ground");

		// Each body named "ground" gets a GameObject tagged "ground" as user data, and InitGround
		// turns its fixtures into polygons.
		if(masGround != null){
			for(int i = 0; i < masGround.size; i++){
	      		obj = new GameObject();
	          	obj.name = "ground";	          	
	          	body = masGround.get(i);	
	          	body.setUserData(obj);
	      		InitGround(body);
	  		}	
		}

		// ================ Create rube scene =====================
		
		masRubeImage.clear();
		// The scene's image list replaces masRubeImage, and UpdateWorld later iterates it every
		// step.
		masRubeImage = scene.getImages();
		if(masRubeImage != null){
			
		  	// Create actor images
			for(int i = 0; i < masRubeImage.size; i++){
				
				rubeImage = masRubeImage.get(i);	  				
				// Drops the first three characters of the image path stored in the scene and roots
				// the rest under data/.
				String str = "data/" + rubeImage.file.substring(3,rubeImage.file.length());
				tex = new Texture(Gdx.files.internal(str)); masTexture.add(tex);
				tex.setFilter(TextureFilter.Linear, TextureFilter.Linear);
	      		// Only the image named "ground" tiles its texture; other images are drawn once.
	      		if(rubeImage.name.equals("ground")){tex.setWrap(TextureWrap.Repeat, TextureWrap.Repeat);}

	      		// Attach spatial images
	      		if(rubeImage.body == null){
	  				// Images without a body never move; DrawSpatial draws them directly with the
	  				// camera matrix.
	  				SimpleSpatial spat = new SimpleSpatial(tex, rubeImage.flip, rubeImage.body, rubeImage.color,
	  		  				new Vector2(rubeImage.width, rubeImage.height), 
	  		  				rubeImage.center, rubeImage.angleInRads*R2D);
	  				masSpatial.add(spat);
	      		}
		  		
	      		// Init new object and attach to body image
	      		if(rubeImage.body != null){body = rubeImage.body;}
				obj = new GameObject();
				obj.name = rubeImage.name;
				// Scene sizes and positions are in physics units; multiplying by ss*sc gives
				// pixels, so a 2-unit-wide image at ss = 1 is 20 px wide.
				obj.width = rubeImage.width*ss*sc; obj.height = rubeImage.height*ss*sc;
				obj.x = body.getPosition().x*ss*sc; obj.y = body.getPosition().y*ss*sc; 
				obj.angle = body.getAngle()*R2D;
				
	      		// The player uses a 15-frame run animation, and grpGame starts at the camera
	      		// position until UpdateWorld re-centres it.
	      		if(obj.name.equals("player")){obj.frame = 0; obj.frames = 15; obj.yFly = obj.y; grpGame.setX(cam.position.x); grpGame.setY(cam.position.y); player = body;}
	      		if(obj.name.equals("head")){head = body;}
	    		if(obj.name.equals("wheel")){wheel = body;}
	      		if(obj.name.equals("item")){
	      			// Star items become sensors, so the player passes through them while contacts
	      			// are still reported; items counts them for the star rating.
	      			Fixture fix = body.getFixtureList().first();
        			fix.setSensor(true);
	      			items++;
	      		}
			
				// Sprite images
				if(rubeImage.body != null){
				     // The actor uses the full texture, centred on the body by AddRegion, and the
				     // GameObject becomes the body's user data so UpdateWorld can find it.
				     rect = new TextureRegion(tex, 0, 0, tex.getWidth(), tex.getHeight());
					AddRegion(grpGame, obj, rect);
					body.setUserData(obj); 
				}
			}	
		}  	
	}
	
	// ************************************************************************************************************************************
	// Initialize map ground
	// ************************************************************************************************************************************
	
	public void InitGround(Body body)
	{
		// Converts each polygon or circle fixture of a ground body into a PolygonRegion textured
		// with imgGround. Vertices are turned into world space with the body's angle and position
		// at load time, then scaled by sc.
		Vector2 bodyPos = new Vector2();
		
		bodyPos.set(body.getPosition());
		float bodyAngle = body.getAngle()*R2D;
		Vector2 mTmp = new Vector2(); 
		rect = new TextureRegion(imgGround);		
		fixtures = body.getFixtureList();
				
		if(fixtures != null && fixtures.size > 0){				
			for(int j = 0; j < fixtures.size; j++){
				
				fixture = fixtures.get(j);
				
				// ================ ADD POLYGONS ==================
				
				if(fixture.getType() == Shape.Type.Polygon){					
					// Vector2.rotate takes degrees, which is why the body angle was converted with
					// R2D.
					PolygonShape shape = (PolygonShape)fixture.getShape();

					int vertexCount = shape.getVertexCount();
					float[] vertices = new float[vertexCount * 2];

					if(body.getType() == BodyDef.BodyType.StaticBody){

						for (int k = 0; k < vertexCount; k++){
							shape.getVertex(k, mTmp);
							mTmp.rotate(bodyAngle);
							mTmp.add(bodyPos); 
							vertices[k * 2] = mTmp.x*sc;
							vertices[k * 2 + 1] = mTmp.y*sc;
						}
						
						// Ear clipping returns triangle indices into the flat x,y array; the
						// region uses them to draw the outline filled.
						ShortArray triangleIndices = ect.computeTriangles(vertices);

						polyReg = new PolygonRegion(rect, vertices, triangleIndices.toArray());
						PolySpatial p = new PolySpatial(polyReg, Color.WHITE);
						masPoly.add(p);
						
					}
					else{
						
						for(int k = 0; k < vertexCount; k++){
							shape.getVertex(k, mTmp);
							mTmp.rotate(bodyAngle);
							mTmp.add(bodyPos); 
							vertices[k * 2] = mTmp.x*sc;
							vertices[k * 2 + 1] = mTmp.y*sc;
						}

						ShortArray triangleIndices = ect.computeTriangles(vertices);
						polyReg = new PolygonRegion(rect, vertices, triangleIndices.toArray());
						// Non-static bodies pass the body to PolySpatial, while static ones are
						// built without it.
						PolySpatial p = new PolySpatial(polyReg, body, Color.WHITE);
						masPoly.add(p);
					}
				}
				
				// ================ ADD CIRCLES ==================
				
				else if(fixture.getType() == Shape.Type.Circle){
	
					CircleShape shape = (CircleShape)fixture.getShape();
					float radius = shape.getRadius();
					// Circles become polygons with 12 vertices per unit of radius: radius 1 gives
					// 12 vertices, 30° apart, and radius 0.5 gives 6, 60° apart.
					int vertexCount = (int)(12*radius);
	
					float[] vertices = new float[vertexCount * 2];
	
					if(body.getType() == BodyDef.BodyType.StaticBody){
	
						mTmp3.set(shape.getPosition());
	
						for (int k = 0; k < vertexCount; k++){
							mTmp.set(radius, 0);
							// The step is integer degrees: with 12 vertices, k * 360 / 12 gives 0,
							// 30, 60 and so on; the offset by the fixture centre comes before the
							// body rotation.
							mTmp.rotate(k * 360 / vertexCount);
							mTmp.add(mTmp3);
							mTmp.rotate(bodyAngle);
							mTmp.add(bodyPos);
							vertices[k * 2] = mTmp.x*sc;
							vertices[k * 2 + 1] = mTmp.y*sc;
						}
	
						ShortArray triangleIndices = ect.computeTriangles(vertices);	
						polyReg = new PolygonRegion(rect, vertices, triangleIndices.toArray());
						PolySpatial p = new PolySpatial(polyReg, Color.WHITE);
						masPoly.add(p);
						
					}
					else{
	
						mTmp3.set(shape.getPosition());
	
						for(int k = 0; k < vertexCount; k++){
							mTmp.set(radius, 0);
							mTmp.rotate(k * 360 / vertexCount);
							mTmp.add(mTmp3);
							mTmp.rotate(bodyAngle);
							mTmp.add(bodyPos);
							vertices[k * 2] = mTmp.x*sc;
							vertices[k * 2 + 1] = mTmp.y*sc;
						}
	
						ShortArray triangleIndices = ect.computeTriangles(vertices);	
						polyReg = new PolygonRegion(rect, vertices, triangleIndices.toArray());
						PolySpatial p = new PolySpatial(polyReg, body, Color.WHITE);
						masPoly.add(p);
					}
				}			
			}
		}
	}

	// *************************************************************************************************************************************
	// Create box body with image
	// *************************************************************************************************************************************

	public Body CreateBox(Texture img, int bodyType, boolean sensor, 
			float x, float y, int w, int h, float angle)
	{
		// A width or height of 0 means the texture's own size.
		w = (w == 0) ? img.getWidth() : w;
		h = (h == 0) ? img.getHeight() : h;
		
		// y is given from the top of the screen and flipped to y-up with H - y; the pixel size is
		// scaled by ss.
		obj = new GameObject(); obj.name = "Box"; obj.x = x; obj.y = H - y; obj.width = w*ss; obj.height = h*ss; obj.angle = angle; 
		if(img == imgSplash){obj.name = "Splash";}
		AddImage(grpGame, obj, img); 
		
		// Create our body definition
    	fixtureDef = new FixtureDef();
        fixtureDef.friction = 1f;
    	fixtureDef.density = 1.0f;
        fixtureDef.restitution = 0.0f;
        fixtureDef.isSensor = sensor;
        
        // Create our fixture and attach it to the body
        
        shapePolygon = new PolygonShape();
        // setAsBox takes half-extents in physics units: a 64 px box at ss = 1 gives a half-extent
        // of 3.2.
        shapePolygon.setAsBox(obj.width/2/sc, obj.height/2/sc);
        fixtureDef.shape = shapePolygon;
        
        // Create a body definition and attach it to the fixture
    	bodyDef = new BodyDef(); 
	    if(bodyType == 0){bodyDef.type = BodyType.StaticBody;}
	    else if(bodyType == 1){bodyDef.type = BodyType.DynamicBody;}
	    else if(bodyType == 2){bodyDef.type = BodyType.KinematicBody;}
	    bodyDef.type = BodyType.DynamicBody;
	    // The position is the pixel position divided by sc; ss is not divided out.
	    bodyDef.position.set(obj.x/sc, obj.y/sc);
	    bodyDef.angle = (float)Math.toRadians(angle);
	    // Bullet mode makes Box2D use continuous collision for this body, so it does not tunnel
	    // through thin ground.
	    bodyDef.bullet = true;
        
        // Create our body in the world using our body definition
        body = world.createBody(bodyDef);
        body.createFixture(fixtureDef);
        body.setUserData(obj);
        
	    return body;
	}
	
	public Body CreateCircle(Texture img, int bodyType, float x, float y, float h)
	{
		// The circle's diameter is h, or the texture height when h is 0, and the radius below is
		// half of it divided by sc.
		h = (h == 0) ? img.getHeight() : h;
		
		obj = new GameObject(); obj.name = "Circle"; obj.size = h*ss; obj.width = h*ss; obj.height = h*ss; 
		obj.x = x; obj.y = H - y;
		AddImage(grpGame, obj, img);
	    
		// Create our body definition
		fixtureDef = new FixtureDef();
        fixtureDef.friction = 0.4f;
    	fixtureDef.density = 1.0f;
 		
        // Create our fixture and attach it to the body
        shapeCircle = new CircleShape(); shapeCircle.setRadius(obj.height/2/sc);
        fixtureDef.shape = shapeCircle;
        
        // Create a body definition and attach it to the fixture
    	bodyDef = new BodyDef(); 
	    if(bodyType == 0){bodyDef.type = BodyType.StaticBody;}
	    else if(bodyType == 1){bodyDef.type = BodyType.DynamicBody;}
	    else if(bodyType == 2){bodyDef.type = BodyType.KinematicBody;}
	   	bodyDef.position.set(obj.x/sc, obj.y/sc);
	   	bodyDef.angle = obj.angle;
        
        // Create our body in the world using our body definition
        body = world.createBody(bodyDef);
        body.createFixture(fixtureDef);
        body.setUserData(obj);
        if(obj.name == "Player"){body.setBullet(true);}

        return body;
	}
            
    public int GetFieldID(String Name){
		// Returns the integer after the first five characters of the name, so "abcde42" gives 42;
		// a non-numeric rest throws NumberFormatException.
		return Integer.valueOf(Name.substring(5, Name.length()));
    }
    
    public void AddTextScore(Group grp, GameObject obj)
    {
    }
    
 	/**
 	 * All three overloads log with an empty tag.
 	 */
 	public void log(int input){Gdx.app.log("", Integer.toString(input));}
 	public void log(float input){Gdx.app.log("", Float.toString(input));}
 	public void log(String input){Gdx.app.log("", input);}
	
	// ************************************************************************************************************************************
	// Object animation
	// ************************************************************************************************************************************

	public void Animate(GameObject obj, int speed)
	{
        // Holds each frame for speed + 1 calls, then advances and wraps at frames. With speed 4,
        // the frame changes every 5th call; with speed 0 or less, it changes on every call.
        if(obj.countAni < speed){obj.countAni++;}
   	    else {obj.countAni = 0;
			if(obj.frame < obj.frames - 1){obj.frame++;}
			else{obj.frame = 0;}
		}	
	}

	// ************************************************************************************************************************************
	// Creating simple image sprites	
	// ************************************************************************************************************************************

	public void AddImage(Group grp, GameObject obj, Texture img)
	{
		// Places the image by its bottom-left corner at obj.x, obj.y, with the default origin.
		obj.img = new Image(img);
		obj.img.setWidth(obj.width); obj.img.setHeight(obj.height);
		obj.img.setPosition(obj.x, obj.y);
		grp.addActor(obj.img);
	}
	
	public void AddRegion(Group grp, GameObject obj, TextureRegion rect)
	{
		// Centres the image on obj.x, obj.y and puts the origin in the middle, so setRotation
		// turns it about its centre, as UpdateWorld needs.
		obj.img = new Image(rect);
		obj.img.setWidth(obj.width); obj.img.setHeight(obj.height);
		obj.img.setOriginX(obj.width/2); obj.img.setOriginY(obj.height/2);
		obj.img.setPosition(obj.x - obj.width/2, obj.y - obj.height/2);
		grp.addActor(obj.img);
	}
		
	// ************************************************************************************************************************************
	// Rendering. Draw sub screens
	// ************************************************************************************************************************************
  	
  	@Override
  	public void render()
  	{
  		// curFrame grows on every frame, on every screen; CountTime resets it only while the game
  		// runs.
  		dt = Gdx.graphics.getDeltaTime();
  		curFrame += dt;
  		
  		mouseX = input.getX(); mouseY = input.getY();

  		gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		gl.glViewport(0, 0, W, H);
		gl.glActiveTexture(GL20.GL_TEXTURE0);
		gl.glEnable(GL20.GL_TEXTURE_2D);
		
  		cam.update();
		
		// Draw bg stage
		
		stageBG.act(dt);
		stageBG.draw();
		
		// World visuals are drawn only on the game screen: body-less images first, then ground
		// polygons, then the game actors on top.
		if(status.equals("game")){		
			// Draw create world
			DrawSpatial();
			DrawGround();
													
			// Draw actors
			stage2.act(dt);
			stage2.draw();
		}
		
		// Draw gui stage
		
		stage.act(dt);
		stage.draw();
		
		// Draw text ortho cam		

		batch.getProjectionMatrix().set(cam.combined);
		batch.begin();
				
		batch.setColor(Color.WHITE);
		
		if(status == "menu"){DrawScreenMenu();}
		else if(status == "levels"){DrawScreenLevels();}
		else if(status == "game"){DrawScreenGame();}
		  		
		batch.end();
		
		// Draw debug objects
		if(status == "game" && drawDebug){debugDraw.render(world, cam.combined);}
  	}
  	
  	// ************************************************************************************************************************************
  	// Rendering. Draw screenes
  	// ************************************************************************************************************************************
  	
  	public void DrawScreenMenu()
  	{

  	}
  	
  	public void DrawScreenLevels()
  	{
  		

  	}
  	
  	public void DrawScreenGame()
  	{
  		// Controls are read even while paused, so the level keys and the debug toggle keep
  		// working.
  		CheckControls();
  		
  		// Draw if screen not paused
  		if(!paused){
			// Count time, update world and texts
			CountTime();
			UpdateWorld();
			DrawText();
			DrawTextScore();
  		}
  	}
  	
	public void DrawText()
	{
    	// Rewrites the header labels from the current counters; this runs only while the game is
    	// not paused.
    	lblHit.setText(StringHit + ": " + countHit + "/" + maxHit);
    	lblItems.setText(StringItems + ": " + collect + "/" + items);
    	lblScore.setText(StringScore + ": " + scoreLevel);
   		lblTime.setText(GameTime);
    	lblWay.setText(StringWay + ": " +  Integer.toString(way));
	}
	
	public void DrawTextScore()
	{
    	// Each floating score text rises 0.5 px per frame and is removed once its counter reaches
    	// 64*ss frames.
    	for(int i=0; i < masTextScore.size; i++){
    		obj = masTextScore.get(i);
    		obj.y += 0.5f;
    		obj.count++;
    		if(obj.count >= 64*ss){grpGame.removeActor(obj.lbl); masTextScore.removeIndex(i);} 
    	} 
	}
	
  	public void InitTextHelp()
  	{
  		for(int i = 0; i < masHelp.size; i++){
  			yStart = (int)(masHelp.size*fontTitle.getLineHeight()/2);
        	lbl = new Label(masHelp.get(i), new LabelStyle(fontTitle, fontTitle.getColor()));
        	lbl.setPosition((W - lbl.getWidth())/2, yStart + (H - lbl.getHeight() - i*fontTitle.getLineHeight()*2)/2);
        	lbl.setTouchable(Touchable.disabled);
			grpCtrl.addActor(lbl);

		}
  	}
  	
  	public void InitTextCredits()
  	{
  		// Lays out the credit lines the same way as InitTextHelp, but spaces them by font's line
  		// height rather than fontTitle's.
  		Array<String> masCredits = new Array<String>();
  		masCredits.add(StringAuthor + " (c) 2015");
  		masCredits.add("www.studio.example");
  		
  		for(int i = 0; i < masCredits.size; i++){
  			yStart = (int)(masCredits.size*font.getLineHeight()/2);
        	lbl = new Label(masCredits.get(i), new LabelStyle(fontTitle, fontTitle.getColor()));
        	lbl.setPosition((W - lbl.getWidth())/2, yStart + (H - lbl.getHeight() - i*font.getLineHeight()*2)/2);
        	lbl.setTouchable(Touchable.disabled);
			grpCtrl.addActor(lbl);

		}
  	}
  	
	public void CountTime()
	{
  		// Ticks one second whenever at least a second of frame time has built up, and drops the
  		// remainder: 1.02 s gives one tick and starts again from 0.
  		if(curFrame >= 1){
  			curFrame = 0; countSec++;
  			
  			// Seconds carry into minutes and minutes into hours, and each part is zero-padded, so
  			// 3725 s reads "01:02:05".
  			if(countSec == 60){countSec = 0; countMin++;} 
  			if(countMin == 60){countMin = 0; countHour++;} 
  			
  			if(countSec < 10){GameTimeSec = "0" + countSec;}
  			else{GameTimeSec = Integer.toString(countSec);}
			if(countMin < 10){GameTimeMin = "0" + countMin;}
  			else{GameTimeMin = Integer.toString(countMin);}
			if(countHour < 10){GameTimeHour = "0" + countHour;}
  			else{GameTimeHour = Integer.toString(countHour);}
  			
  			GameTime = GameTimeHour + ":" + GameTimeMin + ":" + GameTimeSec;
  		}
	}
	
	public void CheckControls()
	{
		// Direction flags are cleared every frame, so a direction holds only while its touch
		// lasts.
		left = false; right = false; up = false; down = false;
		
		// isKeyPressed is true on every frame the key is held, so each such frame changes the
		// level by one and rebuilds the game screen; the same holds for MINUS and for O below.
		if(input.isKeyPressed(Keys.PLUS)){
			if(level < maxLevel){level++;
				InitScreen();
			}
		}
		if(input.isKeyPressed(Keys.MINUS)){
			if(level > 1){level--;
				InitScreen();
			}
		}
		
		if(input.isKeyPressed(Keys.O)){drawDebug = !drawDebug ? true: false;}
		
		// Check control buttons
		if(input.justTouched()){posPre.x = mouseX; posPre.y = mouseY; touch = true;}
		// Touches in the top 96*ss pixels are ignored; a touch left of centre steers left and one
		// right of centre steers right, while x exactly at W/2 sets neither.
		if(input.isTouched() && mouseY > 96*ss){if(mouseX < W/2){left = true;} if(mouseX > W/2){right = true;} }
		
		if(input.isPeripheralAvailable(Peripheral.Accelerometer)){rotX = input.getAccelerometerY();}
	}
	
	public float FindAngle(float x1, float y1, float x2, float y2)
	{
		// Returns the heading from the first point to the second in degrees, in the range -180 to
		// 180.
		return (float)(Math.atan2(y2 - y1, x2 - x1)*R2D); 
	}
	
	public void ShowSplash(String result)
	{
		// CloseSplash reads splashStatus to decide whether to advance a level.
		splashStatus = result;
		
		PlaySound(SoundSplash);
		
		// Pausing stops the world and the clock; the score table is saved now with the current
		// total, before the popup waits for a click.
		paused = true; SaveInfo(); SaveScores();
		
		actSplash = new Image(imgSplash);
		actSplash.setWidth(350*ss); actSplash.setHeight(250*ss);
		actSplash.setPosition((W - actSplash.getWidth())/2, (H - actSplash.getHeight())/2);
		grpSplash.addActor(actSplash);
		
		rect = new TextureRegion(imgBBG, 0, 0, imgBBG.getWidth()/2, imgBBG.getHeight());
		rect2 = new TextureRegion(imgBBG, imgBBG.getWidth()/2, 0, imgBBG.getWidth()/2, imgBBG.getHeight());
		
		img = new Image(rect);
		img.setWidth(buttonWidth); img.setHeight(buttonHeight);
		// The close button is centred horizontally and sits one button height above the popup's
		// bottom edge.
		img.setPosition(actSplash.getX() + (actSplash.getWidth() - img.getWidth())/2, actSplash.getY() + img.getHeight());
		img.addListener(new ClickListener()
    	{
			@Override
			public void clicked(InputEvent e, float x, float y)
			{
				PlaySound(SoundMenuSelect);
				
				CloseSplash();
			};
		});
		img.setTouchable(Touchable.enabled);
   		grpSplash.addActor(img);
   		
   		lbl = new Label(StringClose, new LabelStyle(fontButton, fontButton.getColor()));
   		lbl.setPosition(img.getX() + (img.getWidth() - lbl.getWidth())/2, img.getY() + (img.getHeight() - lbl.getHeight())/2);
   		lbl.setTouchable(Touchable.disabled);
   		grpSplash.addActor(lbl);
   		
   		// The outcome text appears in the upper half of the popup.
   		if(result.equals("win")){str = "WELL DONE!";}
  		if(result.equals("lose")){str = "TRY AGAIN!";}
   		
   		lbl = new Label(str, new LabelStyle(fontTitle, fontTitle.getColor()));
   		lbl.setPosition(actSplash.getX() + (actSplash.getWidth() - lbl.getWidth())/2, actSplash.getY() + actSplash.getHeight()/2 + lbl.getHeight()/2);
   		lbl.setTouchable(Touchable.disabled);
   		grpSplash.addActor(lbl);
   		
   		if(android){myRequestHandler.showAds(true);}
	}
	
	public void CloseSplash()
	{
		// Closing resumes play and removes every popup actor.
		paused = false; grpSplash.clear();
  		if(android){myRequestHandler.showAds(false);}
  		
  		if(splashStatus.equals("win")){
	  		
			// After a win, the next level becomes current and SaveInfo unlocks it; winning the
			// last level leads to the score table instead.
			if(level < maxLevel){level++;status = "levels";} 
	  		else{status = "scores";}
	  		
	  		SaveInfo(); SaveScoresLevel();
	  	}
  		
  		InitScreen();
	}
	
  	// ************************************************************************************************************************************
  	// Rendering. Draw polygons and sprites
  	// ************************************************************************************************************************************
  	
	public void DrawGround()
	{
		// Draws every ground polygon in one polygon-batch pass with the camera matrix.
		if(masPoly != null  && masPoly.size > 0){
				
			batchPoly.setProjectionMatrix(cam.combined);
			batchPoly.begin();
	
			for(int i = 0; i < masPoly.size; i++){	
				PolySpatial p = masPoly.get(i);
				p.render(batchPoly, 0);							
			}	
	
			batchPoly.end();
		}
	}
	
	public void DrawSpatial()
	{
		// Draws the body-less scene images in one sprite-batch pass with the camera matrix.
		if(masSpatial != null && masSpatial.size > 0){
			// 2 - dimentions
			batch.setProjectionMatrix(cam.combined);
			batch.begin();
	
			for(int i = 0; i < masSpatial.size; i++){
				SimpleSpatial spat = masSpatial.get(i);
				spat.render(batch, 0);							
			}
					
			batch.end();
		}
	}
	
	// ************************************************************************************************************************************
  	// Update world objects and object's actors (images and sprites)
  	// ************************************************************************************************************************************
	
	public void UpdateWorld()
	{
		// Update world
		world.step(timeStep, velocityIterations, positionIterations);
		// Advances the world a fixed 0.03 s per unpaused frame, so simulation speed follows the
		// frame rate rather than dt.
		world.clearForces(); 
		
		// Get rube object
		for(int i = 0; i < masRubeImage.size; i++){
			rubeImage = masRubeImage.get(i);

			// Update actor phisics
			if(rubeImage.body != null){
				body = rubeImage.body;
				
				obj = (GameObject)body.getUserData();
				// Physics positions become pixels with ss*sc, and the body angle is converted to
				// degrees for the actor.
				obj.x = body.getPosition().x*ss*sc; obj.y = body.getPosition().y*ss*sc; obj.angle = body.getAngle()*R2D;
				
				if(obj.img != null){
					obj.img.setX(obj.x - obj.width/2); obj.img.setY(obj.y - obj.height/2); obj.img.setRotation(obj.angle);
				}
				
				// ******************************************************************************************************************
				// Player
				// ******************************************************************************************************************
				
				if(obj.name.equals("player")){
									
					// The player's heading comes from its motion since the last update, not from
					// the body angle.
					xPos = body.getPosition().x*ss*sc; yPos = body.getPosition().y*ss*sc;
					angle = FindAngle(xPre, yPre, xPos, yPos);
					// When moving left, subtracting 180 keeps the sprite upright: a heading of
					// -135° becomes -315°, the same as +45°, which lies along the slope.
					if(xPre > xPos){angle -= 180;} 
				
					// Draw animation
					if(touch){
						// Faster movement means a shorter hold per frame, so the run animation
						// speeds up; the actor is rebuilt with the 103x123 frame at column
						// obj.frame.
						Animate(obj,10 - (int)speed);	
						grpGame.removeActor(obj.img);
						rect = new TextureRegion(imgPlayerAni, obj.frame*103, 0, 103, 123);
						AddRegion(grpGame, obj, rect);
					}
		
	  				// The player image sits 10*ss px lower than the body centre and takes the
	  				// heading as its rotation.
	  				obj.img.setY(obj.y - obj.height/2 - 10*ss); obj.img.setRotation(obj.angle);
					
					xPre = xPos; yPre = yPos;
					
					// Move cam
					cam.position.x = (obj.x + W/8)/ss/sc;
					cam.position.y = (obj.y)/ss/sc;
					grpGame.setX(-cam.position.x*ss*sc + W/2);
					grpGame.setY(-cam.position.y*ss*sc + H/2);
					
					// yFly records the height at which a flight starts or ends; the flags are set
					// outside this method and cleared here.
					if(obj.flyStart){obj.yFly = obj.y; obj.flyStart = false;}
					if(obj.flyEnd){obj.yFly = obj.y; obj.flyEnd = false;}
					
					if(obj.fly){}
						
					// Parallax: clouds move 1/24, the far layer 1/12 and the close layer 1/6 of
					// the player's pixel step (divided by ss).
					moveStep = obj.x - obj.xPre;
					
					imgClouds.setX(imgClouds.getX() - moveStep/(24*ss));
					imgFar.setX(imgFar.getX() - moveStep/(12*ss));
					imgClose.setX(imgClose.getX() - moveStep/(6*ss));
					
					// Once a layer has scrolled half its width off to the left, it jumps back by
					// half its width (the clouds by a third), so the repeating image never runs
					// out.
					if(imgFar.getX() < -imgFar.getWidth()/2){imgFar.setX(imgFar.getX() + imgFar.getWidth()/2);}
					if(imgClose.getX() < -imgClose.getWidth()/2){imgClose.setX(imgClose.getX() + imgClose.getWidth()/2);}
					if(imgClouds.getX() < -imgClouds.getWidth()/2){imgClouds.setX(imgClouds.getX() + imgClouds.getWidth()/3);}
					
					// calculate body speed
					speed = (int)((Math.abs(obj.x - obj.xPre)/1));
					// get way in meters
					way = (int)(obj.x/100) - 4;
					// xPre is updated only after speed and way have used it, so both reflect this
					// step's move. For example, a move from 480 to 486 px gives speed 6, and obj.x
					// = 1250 gives way = 12 - 4 = 8.
					obj.xPre = obj.x;
								
					// Motion controls
					forceX = 30*ss*body.getMass();
					
					// Left and right pushes use a force of 30*ss times the body mass, so the
					// acceleration does not depend on mass; they are not applied while flyStart is
					// set.
					if(!obj.flyStart){
						if(left){body.applyForce(new Vector2(-forceX, 0), body.getWorldCenter(), true);}
						if(right){body.applyForce(new Vector2(forceX, 0), body.getWorldCenter(), true);}
					}
					// Each update with up or down set tilts the body by 0.1 rad (about 5.7°)
					// around its world centre.
					if(up){
						body.setTransform(new Vector2(body.getWorldCenter().x, body.getWorldCenter().y), body.getAngle() - 0.1f);
					}
					if(down){
						body.setTransform(new Vector2(body.getWorldCenter().x, body.getWorldCenter().y), body.getAngle() + 0.1f);
					}
				}
				
				head.applyForce(new Vector2(0, 0.5f), head.getWorldCenter(), true);
							
				// ******************************************************************************************************************
				// Items, hits and level end
				// ******************************************************************************************************************
				
				if(obj.name.equals("item") && obj.remove){
					// The remove, collect, hit and end flags are set on the GameObject outside
					// this method; each block below consumes one of them.
					PlaySound(SoundCollect);
					grpGame.removeActor(obj.img);
					masRubeImage.removeIndex(i);
				}
				// Each star adds level*10 to the level score, so a star on level 3 is worth 30.
				if(obj.collect){
					obj.collect = false;
					collect++;
					scoreLevel += level*10;
				}
				if(obj.hit){
					obj.hit = false;				
					
					PlaySound(SoundHit);
					
					// A hit adds 1 to countHit and pushes the body up with 1000*ss times its mass.
					body.applyForce(new Vector2(0, 1000*ss*body.getMass()), body.getWorldCenter(), true);
					
					countHit++;
				
					// Reaching maxHit resets the count and ends the run as a loss.
					if(countHit == maxHit){countHit = 0; ShowSplash("lose");}
				}
				// The finish turns the collected share into 0 to 3 stars, adds the star bonus,
				// stores the level's result and shows the win popup.
				if(obj.end){
					obj.end = false;
					
					// Calculate level score
					if(collect <= 0.25f*items){stars = 0;}
					// The tiers split at a quarter, a half and three quarters of the items: 5 of 8
					// stars is above 4 and at most 6, so it earns 2 stars. A level with no items
					// always earns 0.
					if(collect > 0.25f*items && collect <= items*0.5f){stars = 1;}
					if(collect > items*0.5f && collect <= 0.75f*items){stars = 2;}
					if(collect > 0.75f*items && collect <= items){stars = 3;}
					// On level 3 with 5 of 8 stars collected: 5*30 = 150 from collecting plus
					// 3*2*100 = 600, so scoreLevel is 750.
					scoreLevel += level*stars*100;
					
					// The level's slot is overwritten with this run's result, whether it is higher
					// or lower than the stored one.
					masScoresLevel.set(level - 1, scoreLevel);
					masStarsLevel.set(level - 1, stars);
					
					// The total is recomputed over every level before ShowSplash saves the score
					// table.
					score = 0;
					for(int j = 0; j < maxLevel; j++){score += masScoresLevel.get(j);}
					
					ShowSplash("win");
				}		
			}
		}
	}
	
	// ************************************************************************************************************************************
  	// Play sounds
  	// ************************************************************************************************************************************
	
	public void PlaySound(Sound snd){if(soundPlay){snd.play();}}
  	
	// ************************************************************************************************************************************
  	// Input 
  	// ************************************************************************************************************************************
	
    @Override 
	public boolean keyDown(int keycode){
		// Back on the menu ends the process; on any other screen it returns to the menu.
		if(keycode == Keys.BACK){
			if(status.equals("menu")){System.exit(0);}
			else if(!status.equals("menu")){ExitToMenu();}
		}
  		// Returning false leaves the event unhandled for any other processor.
  		return false;
  	}
  	
	@Override public boolean keyUp(int keycode){return false;}
	@Override public boolean keyTyped(char character){return false;}
	/**
	 * Touch events go only to the GUI stage; stage2 and stageBG never receive input.
	 */
	@Override public boolean touchDragged(int x, int y, int pointer){stage.touchDragged(x, y, pointer); return false;}
	@Override public boolean mouseMoved(int x, int y) {return false;}
	@Override public boolean scrolled(float amountX, float amountY){return false;}
	@Override public boolean touchDown(int x, int y, int pointer, int button){stage.touchDown(x, y, pointer, button); return false;}
	@Override public boolean touchUp(int x, int y, int pointer, int button){stage.touchUp(x, y, pointer, button); return false;}

  	/**
  	 * resize does nothing, so W, H and ss keep the values read in create, and the stretch
  	 * viewports scale the original layout.
  	 */
  	@Override public void resize(int width, int height){}
  	@Override public void pause(){}
  	@Override public void resume(){}
}
