/*
 * Runs the main menu scene. init loads the board, title, fonts and menu tree, and then the scene
 * loop alternates update and paint while keyPressed drives the deepest open MenuNode. Chosen items
 * come back through onItemSelected, which stores preferences, opens help screens or sets
 * isClosing. Items slide up from below the screen into slots computed by layoutItems, and a color
 * pulse marks the current and the previous selection. Once closing starts, the title, the board
 * and a top-down wipe animate in turn, and the game starts when the wipe covers the screen.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.MediaException;

public final class MenuScreen implements Screen, MenuCallback, ItemHandler {

 static final int ITEM_GAP = 5;
 static final int COLOR_DIMMER = 0xb05c24;
 static final int COLOR_LIGHTER = 0xdddddd;
 /**
  * Set by rules actions 241 and 242. It blocks key input, hides items and drives the exit
  * animation in update.
  */
 public boolean isClosing = false;
 public int boardX;
 public int boardRight;
 public int titleY;
 public int titleOffsetY;
 public int wipeHeight;
 public int wipeTarget;
 public boolean twoPlayers;
 public MenuNode menu;
 public MenuNode activeMenu = null;
 public HelpScreen helpScreen;
 public HelpScreen2 aboutScreen;
 public int listStartY;
 public int itemHeight;
 public int boardWidth;
 public int boardLeft;
 public int cornerRadius;
 public int itemGap;
 public int[] itemColors;
 public int[] itemCurrentY;
 public int[] itemTargetY;
 /**
  * Index into itemColors, from 0 to 6. resetFrame sets it back to 0 and update raises it by one
  * per frame.
  */
 public int colorPhase;
 /**
  * Previous selection index, kept so paintItems can fade it out while the new item fades in.
  */
 public int lastSelected;
 private Image boardImage;
 private Image titleImage;
 private Image titleBgImage;

 private void loadMenu() {
  try {
   // Builds the tree from the main entry under the menu element of the current DOM, with this
   // screen as both callback and item handler. The first item is selected and the list wraps at
   // its ends.
   menu = MenuParser.buildMenu(MainMidlet.currentDom().findById("menu").findById("main"), this, this);
   menu.select(0);
   menu.wraps = true;
  } catch (Exception err) {
   err.printStackTrace();
  }
 }

 public final void onMenuOpen(MenuNode menu) {
  menu.wraps = true;
  // Position arrays are resized to the opened menu's item count, because update and paintItems
  // index them by item position.
  itemCurrentY = new int[menu.children.size()];
  itemTargetY = new int[menu.children.size()];
  
  String id;
  if(null == (id = menu.id))
   id = "";
  // For option submenus the stored preference picks the item selected at first. Boolean prefs map
  // true to index 0 and false to index 1, so a stored SOUND of false selects the second item.
  if (id.equals("sound")) {
   activeMenu = this.menu.getLeafNode();
   activeMenu.select(PrefsStore.getInstance().getBoolean("SOUND", false) ? 0 : 1);
  } else if (id.equals("difficulty")) {
   activeMenu = this.menu.getLeafNode();
   activeMenu.select(PrefsStore.getInstance().getInt("DIFFICULTY", 0));
  } else if (id.equals("language")) {
   activeMenu = this.menu.getLeafNode();
   activeMenu.select(PrefsStore.getInstance().getInt("LANGUAGE", MainMidlet.defaultLocale));
  } else if (id.equals("rules")) {
   activeMenu = this.menu.getLeafNode();
   activeMenu.select(PrefsStore.getInstance().getInt("RULES", 0));
  } else if (id.equals("hints")) {
   activeMenu = this.menu.getLeafNode();
   activeMenu.select(PrefsStore.getInstance().getBoolean("HINTS", false) ? 0 : 1);
  }
  // Restarts the slide-in for the newly opened list.
  layoutItems();
 }

 public final void resetFrame() {
  colorPhase = 0;
 }

 public final String getLabel(MenuItem item) {
  if (item.label != null) {
   // actionId 0 marks a label shown as it is; any other id treats the label as a key for
   // LocaleManager.translate. Items without a label show a dash.
   return (item.actionId == 0) ? item.label : LocaleManager.translate(item.label);
  }
  return "-";
 }

 public final boolean isEnabled() {
  return true;
 }

 public final void onItemSelected(MenuItem item) {
  
  int key = item.actionId;
  switch (key) {
   
   // The player-count choice is held here and copied to MainMidlet only when the exit wipe
   // finishes in update.
   case 11: twoPlayers = false; break;
   case 12: twoPlayers = true; break;
   // Help actions load the shared help screen with a text key and return at once, so nothing after
   // the switch runs.
   case 41: 
         helpScreen.setText("HELP_CONTROLS");
      SceneLoop.getInstance().setScene(helpScreen);
      return;
   case 42:
      
    helpScreen.setText("HELP_INDIAN_RULES");
      SceneLoop.getInstance().setScene(helpScreen);
      return;
   case 43:
    helpScreen.setText("HELP_SAUDI_RULES");
    SceneLoop.getInstance().setScene(helpScreen);
    return;

   // Each option action writes its pref, calls flush() and then re-activates the leaf menu.
   // activeMenu is the leaf node set by keyPressed or the paint methods.
   case 211: PrefsStore.getInstance().putInt(0, "DIFFICULTY");
       PrefsStore.getInstance().flush();
       activeMenu.activate();
       break;
   case 212: PrefsStore.getInstance().putInt(1, "DIFFICULTY");
       PrefsStore.getInstance().flush();
       activeMenu.activate();
       break;
   case 213: PrefsStore.getInstance().putInt(2, "DIFFICULTY");
       PrefsStore.getInstance().flush();
       activeMenu.activate();
       break;
    case 221: PrefsStore.getInstance().putBoolean(true, "SOUND");
        PrefsStore.getInstance().flush();
        // Music is restarted only if a player already exists: the old player is stopped and
        // replaced by a fresh MIDI player before play.
        if(Resources.music != null) {
    try{
         Resources.music.stop();
         Resources.music =  SoundPlayer.createMidi("/music.mid");
         Resources.music.play();
        }catch(MediaException error){
         error.printStackTrace();
        }catch(IOException error){
         error.printStackTrace();
        }
       }

        activeMenu.activate();
        break;
    case 222: PrefsStore.getInstance().putBoolean(false, "SOUND");
        PrefsStore.getInstance().flush();

        if(Resources.music != null){

         try{
          Resources.music.stop();
         }catch(MediaException error){
          error.printStackTrace();
         }
        
        }

        activeMenu.activate();
        break;
    case 231:
        PrefsStore.getInstance().putInt(0, "LANGUAGE");
        PrefsStore.getInstance().flush();

        // The locale is applied from the pref just written. After prepareSplash the title images
        // are re-read from Resources and titleOffsetY is recomputed, so the exit slide moves the
        // new title fully off the top.
        setLanguage(PrefsStore.getInstance().getInt("LANGUAGE", MainMidlet.defaultLocale));

       MainMidlet.instance().prepareSplash(0);
      
    titleImage = Resources.titleImage;
    titleBgImage = Resources.titleBackground;
    titleOffsetY = -titleImage.getHeight();

        activeMenu.activate();
        
        break;

        case 232:
        PrefsStore.getInstance().putInt(1, "LANGUAGE");
        PrefsStore.getInstance().flush();
       
        setLanguage(PrefsStore.getInstance().getInt("LANGUAGE", MainMidlet.defaultLocale));
        
        MainMidlet.instance().prepareSplash(0);
    
    titleImage = Resources.titleImage;
    titleBgImage = Resources.titleBackground;
    titleOffsetY = -titleImage.getHeight();

        activeMenu.activate();
        break;
        
   case 241: PrefsStore.getInstance().putInt(0, "RULES");
       PrefsStore.getInstance().flush();
       // Choosing rules 0 or 1 starts the exit sequence; update then animates it and launches the
       // game.
       isClosing = true;
       break;
   case 242: PrefsStore.getInstance().putInt(1, "RULES");
       PrefsStore.getInstance().flush();
       isClosing = true;
       break;
   case 243: PrefsStore.getInstance().putInt(3, "RULES");
       PrefsStore.getInstance().flush();
       activeMenu.activate();
       break;
        case 251: PrefsStore.getInstance().putBoolean(true, "HINTS");
        PrefsStore.getInstance().flush();
        activeMenu.activate();
        break;
        case 252: PrefsStore.getInstance().putBoolean(false, "HINTS");
        PrefsStore.getInstance().flush();
        activeMenu.activate();
        break;

      // Shows the about screen; action 6 asks the scene loop to stop.
      case 5: SceneLoop.getInstance().setScene(aboutScreen); break;
      case 6: SceneLoop.getInstance().requestStop(); break;
               
    }

 }

 public final void keyPressed(int keyCode) {
  // Key input is ignored while the exit animation runs.
  if (isClosing) {
   return;
  }
  int key = KeyMapper.mapKey(keyCode);
  // Refreshed before each key, so actions apply to the deepest open menu.
  activeMenu = menu.getLeafNode();
  
  switch (key) {
   case -7:
    activeMenu.applySlot(MenuNode.SLOT_RIGHT);
    break;
   case -6:
   case -5:
    activeMenu.applySlot(MenuNode.SLOT_LEFT);
    break;
   case -2:
   {
    lastSelected = activeMenu.selectedIndex;
    activeMenu.moveNext();
   }
   break;
   case -1:
   {
    lastSelected = activeMenu.selectedIndex;
    activeMenu.movePrevious();
    
   }
   break;
  }
   
 }

 public final void keyReleased(int keyCode) {
 }

 public final void keyRepeated(int keyCode) {
 }

 public final long getTime() {
  return 50L;
 }

 public final void init() {
  try {
   
   
   // The board sprite and title images are cached in Resources and built only on first use. Fonts
   // are reloaded on every init.
   SceneLoop.getInstance().setProgress(-1);
   if(Resources.boardSprite==null){
   Image pic = ResourceLoader.loadImage("/board.png");
   byte[] def =  ResourceLoader.loadBytes("/board.ebin");
   Resources.boardSprite = new Sprite2(pic, def);
  }
      
   boardImage = Resources.boardSprite.image;
   // The width of frame 1 sets the item width, and the width of frame 0 is used as the
   // rounded-corner radius.
   boardWidth = Resources.boardSprite.getWidth(1);
   cornerRadius = Resources.boardSprite.getWidth(0);
   // The shift binds after the subtraction: with screen width 240 and board width 200, boardLeft
   // is 20.
   boardLeft = GameCanvas.getScreenWidth() - boardWidth >> 1;
    
    if (Resources.titleImage == null) {
     Resources.titleImage = ResourceLoader.loadImage(LocaleManager.getPath("/title.png"));
    }
    if (Resources.titleBackground == null) {
     Resources.titleBackground = ResourceLoader.loadImage(LocaleManager.getPath("/titlebg.png"));
    }
    
    titleImage = Resources.titleImage;
    titleBgImage = Resources.titleBackground;
    itemColors = ImageUtil.interpolateColors(COLOR_DIMMER, COLOR_LIGHTER, 7);
    itemGap = ITEM_GAP;
    
    Resources.REGULAR_FONT = BitmapFont.load("/large.map",0);
    Resources.FANCY_FONT = BitmapFont.load("/large_fancy.map",0);
    Resources.SMALL_FONT = BitmapFont.load("/large_white.map",0);

    itemHeight = Resources.REGULAR_FONT.lineHeight() + 2;
    boardX = GameCanvas.getScreenWidth() >> 1 ;
    // Adding the board's full width to the screen width puts the centred board completely past the
    // right edge when boardX reaches this value.
    boardRight = GameCanvas.getScreenWidth() + boardImage.getWidth();
    titleY = 0;
    titleOffsetY = -titleImage.getHeight();
    wipeHeight = 0;
    wipeTarget = GameCanvas.getScreenHeight() + 10;

    // The menu must be loaded before the position arrays, which are sized by its child count.
    // layoutItems also needs titleImage and itemHeight, which are set above.
    loadMenu();

    setLanguage(PrefsStore.getInstance().getInt("LANGUAGE", MainMidlet.defaultLocale));
    itemCurrentY = new int[menu.children.size()];
    itemTargetY = new int[menu.children.size()];
    
    
    isClosing = false;
    
    layoutItems();
    helpScreen = new HelpScreen(this);
    aboutScreen = new HelpScreen2(this);
   
   
   if(Resources.music!=null && PrefsStore.getInstance().getBoolean("SOUND", false))
       Resources.music.play();
   
  } catch (OutOfMemoryError rex) {
   rex.printStackTrace();
  }
 }

 private void layoutItems() {
  // Centres the list vertically but never above the title. With screen height 320, 4 items,
  // itemHeight 20 and gap 5, the value is (320 − 100) >> 1 = 110. A 150-pixel title pushes the
  // start to 151, giving targets 151, 176, 201 and 226.
  listStartY = Math.max(titleImage.getHeight() + 1, GameCanvas.getScreenHeight() - itemCurrentY.length * (itemHeight + itemGap) >> 1);
  
  // items start below the screen and slide up to their targets
  for (int i = 0; i < itemCurrentY.length; i++) {
   itemCurrentY[i] = GameCanvas.getScreenHeight() + 20;
   itemTargetY[i] = listStartY + i * (itemHeight + itemGap);
  }
 }

 public final void update() {
  
  // colorPhase stops at 6, the last index of the seven interpolated colors.
  if (colorPhase + 1 < 7) colorPhase++;
  // The slide-in counts as finished when the last item sits at its target.
  if (itemCurrentY[itemCurrentY.length - 1] == itemTargetY[itemTargetY.length - 1]) {
   // all items are in place
  } else {
   int i=0;
   boolean isSecond = true;
   // the next item starts moving once the previous one is close enough
   while (i < itemTargetY.length && isSecond) {
     
     itemCurrentY[i] = ImageUtil.moveToward(itemCurrentY[i], itemTargetY[i], 3);
     
     // An item lets the next one move only when its remaining distance is less than a quarter of
     // its target Y. With target 151, 151 >> 2 = 37, so item 1 waits until item 0 is above 188.
     // The loop restarts at item 0 each frame, so earlier items keep being stepped.
     isSecond = itemCurrentY[i] - itemTargetY[i] < itemTargetY[i] >> 2;
    i++;
    
   }
   
  }
  // The exit runs in three overlapping stages. The title moves up toward its negative offset; once
  // it is halfway there, the board slides right; once the board passes half of boardRight, the
  // wipe grows by 6 per frame. When the wipe reaches wipeTarget, the game starts with the chosen
  // player count.
  if (isClosing) {
   titleY = ImageUtil.moveToward(titleY, titleOffsetY, 3);
   if (titleY <= (titleOffsetY >> 1)) {
    boardX = ImageUtil.moveToward(boardX, boardRight, 3);
   }
   if (boardX >= (boardRight >> 1)) {
    wipeHeight = ImageUtil.moveToward(wipeHeight, wipeTarget, 6);
   }
   if (wipeHeight >= wipeTarget) {
        MainMidlet.isTwoPlayers = twoPlayers;
     MainMidlet.startGame();
    }
  }    
 }

 public final void stop() {
 }

 public final void paint(Graphics g) {

  g.drawImage(Resources.backgroundImage, 0, 0, 0);

  // The wipe rectangle is filled and the title background is drawn clipped to it, so the
  // background is revealed from the top down. The full-screen clip is restored before the board
  // and title are drawn. Anchor 3 combines HCENTER and VCENTER.
  if (isClosing) {
   g.fillRect(0, 0, GameCanvas.getScreenWidth(), wipeHeight);
   g.setClip(0, 0, GameCanvas.getScreenWidth(), wipeHeight);
   g.drawImage(titleBgImage, GameCanvas.getScreenWidth() >> 1, GameCanvas.getScreenHeight() >> 1, 3);
   g.setClip(0, 0, GameCanvas.getScreenWidth(), GameCanvas.getScreenHeight());
  }
  g.drawImage(boardImage, boardX, GameCanvas.getScreenHeight() >> 1, Graphics.VCENTER | Graphics.HCENTER);
  g.drawImage(titleImage, GameCanvas.getScreenWidth() >> 1, titleY, Graphics.HCENTER | Graphics.TOP);
  // Items and soft-key labels are hidden during the exit.
  if (!isClosing) {
   paintItems(g);
   paintInfo(g);
  }

 }

 private void paintItems(Graphics g) {
  activeMenu = menu.getLeafNode();

  GameCanvas.setFont(g, Resources.REGULAR_FONT);
    for (int i = 0; i < activeMenu.children.size(); i++) {
     int fillColor = 0;
     int borderColor = 0;
    // The selected item uses itemColors[colorPhase] for its fill and the mirrored index 6 −
    // colorPhase for its border. The previously selected item swaps the two, so as the phase
    // climbs from 0 to 6 one item fades in while the other fades out. All other items use the
    // fixed dimmer and lighter colors.
    if (i == activeMenu.selectedIndex) {
     fillColor = itemColors[colorPhase];
     borderColor = itemColors[7 - colorPhase - 1];
    } else if (i == lastSelected) {
     fillColor = itemColors[7 - colorPhase - 1];
     borderColor = itemColors[colorPhase];
    } else {
     fillColor = COLOR_DIMMER;
     borderColor = COLOR_LIGHTER;
    }
    MenuItem item = (MenuItem) activeMenu.children.elementAt(i);
    g.setColor(fillColor);
    
    
    // Item i is drawn at its animated itemCurrentY, so the arrays sized in onMenuOpen must match
    // this menu's child count.
    g.fillRoundRect(boardLeft, itemCurrentY[i], boardWidth, itemHeight, cornerRadius, cornerRadius);
    g.setColor(borderColor);
    g.drawRoundRect(boardLeft, itemCurrentY[i], boardWidth, itemHeight, cornerRadius, cornerRadius);
    GameCanvas.drawOutlinedText(g, 0,  borderColor, item.getLabel(), GameCanvas.getScreenWidth() >> 1, itemCurrentY[i] + 1, Graphics.HCENTER | Graphics.TOP, -1);

   }
  

 }

 private void paintInfo(Graphics g) {
  activeMenu = menu.getLeafNode();
  
  GameCanvas.setFont(g, Resources.REGULAR_FONT);
  if(activeMenu ==null) return;
  // For each soft-key slot set in MenuNode.slots, the command name is translated and drawn in
  // white at the bottom-left, bottom-centre or bottom-right of the screen.
  if (MenuNode.slots[MenuNode.SLOT_LEFT] != null) {
      GameCanvas.drawOutlinedText(g, 0xffffff, 0xffffff, LocaleManager.translate(MenuNode.slots[MenuNode.SLOT_LEFT].name), 0, SceneLoop.getScreenHeight(), Graphics.BOTTOM | Graphics.LEFT, -1);
  }
  if (MenuNode.slots[MenuNode.SLOT_CENTER] != null) {
      GameCanvas.drawOutlinedText(g, 0xffffff, 0xffffff, LocaleManager.translate(MenuNode.slots[MenuNode.SLOT_CENTER].name), SceneLoop.getScreenWidth() / 2, SceneLoop.getScreenHeight(), Graphics.BOTTOM | Graphics.HCENTER, -1);
  }
  if (MenuNode.slots[MenuNode.SLOT_RIGHT] != null) {
      GameCanvas.drawOutlinedText(g, 0xffffff, 0xffffff, LocaleManager.translate(MenuNode.slots[MenuNode.SLOT_RIGHT].name), SceneLoop.getScreenWidth(), SceneLoop.getScreenHeight(), Graphics.BOTTOM | Graphics.RIGHT, -1);
  }
 }


 private static void setLanguage(int target) {
  LocaleManager.setLocale(target);
 }
}
