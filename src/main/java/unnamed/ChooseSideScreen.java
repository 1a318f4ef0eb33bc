/*
 * Lets the player pick one of two seats on the board and a coin colour, then plays an exit
 * animation and starts the game. init loads fonts and images, keeping shared ones in Resources so
 * later visits reuse them, and works out a layout mirrored about the screen centre. keyPressed
 * moves the target seat and cycles the colour, and update glides cursorY toward its target each
 * tick and runs the exit once started is set. paint draws everything from these fields, and the
 * game receives seat 0 or 1 and the chosen colour index.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ChooseSideScreen implements Screen {
   public boolean started;
   public int boardX;
   public int boardMaxX;
   /**
    * slideOffset moves toward slideTarget only after start and is read only by update, where it
    * gates the board slide.
    */
   public int slideOffset;
   public int slideTarget;
   /**
    * wipeHeight is the height of the strip that grows from the top during the exit, filled and
    * showing the title background; reaching wipeTarget starts the game.
    */
   public int wipeHeight;
   public int wipeTarget;
   private Image boardImage;
   private Image titleImage;
   private Image titleBgImage;
   private Image upArrowImage;
   private Image downArrowImage;
   private Image leftArrowImage;
   private Image rightArrowImage;
   private Image[] colourImages;
   /**
    * playerOneY and playerTwoY are the centre lines of the two seats, mirrored about the middle of
    * the screen.
    */
   public int playerOneY;
   public int playerTwoY;
   /**
    * cursorY is where the chosen colour is drawn now. It steps 4 pixels per update toward
    * cursorTargetY, and colour keys and arrows wait until the two are equal.
    */
   public int cursorY;
   public int cursorTargetY;
   public int labelY;
   /**
    * Index into colourImages; the other seat always shows the other of the two images.
    */
   public byte selectedColour;
   public String topLabel;
   public String bottomLabel;
   public String[] textLines;

   /**
    * Mapped codes -6 and -5 begin the exit, -4 and -3 step the colour forward and back with
    * wrap-around, and -2 and -1 aim the cursor at the second and first seat.
    */
   public final void keyPressed(int keyCode) {
      switch (KeyMapper.mapKey(keyCode)) {
         case -6:
         case -5:
            started = true;
            break;
         case -4:
            if (cursorY == cursorTargetY) {
               this.selectedColour++;
               if (this.selectedColour >= this.colourImages.length) {
                  this.selectedColour = 0;
               }
            }
            break;
         case -3:
            if (cursorY == cursorTargetY) {
               this.selectedColour--;
               if (this.selectedColour < 0) {
                  this.selectedColour = (byte)(this.colourImages.length - 1);
               }
            }
            break;
         case -2:
            // The guard stops a second press toward the same seat from swapping the labels back.
            if (this.cursorTargetY != this.playerTwoY) {
               this.cursorTargetY = this.playerTwoY;
               String swapped = this.topLabel; // swap the labels when the cursor moves to the other player
               this.topLabel = this.bottomLabel;
               this.bottomLabel = swapped;
            }
            break;
         case -1:
            if (this.cursorTargetY != this.playerOneY) {
               this.cursorTargetY = this.playerOneY;
               String swapped = this.topLabel;
               this.topLabel = this.bottomLabel;
               this.bottomLabel = swapped;
            }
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
      SceneLoop.getInstance().setProgress(0);
      // Fonts are reloaded on every init, while the images below are loaded only when their
      // Resources field is still null.
      Resources.REGULAR_FONT = BitmapFont.load("/large.map", 0);
      Resources.SMALL_FONT = BitmapFont.load("/large_white.map", 0);
      SceneLoop.getInstance().setProgress(10);
      Image image;
      if (Resources.backgroundImage == null) {
         image = ResourceLoader.loadImage("/bg.png");
         Resources.backgroundImage = ImageUtil.tileImage(image, GameCanvas.getScreenWidth(), GameCanvas.getScreenHeight());
      }

      SceneLoop.getInstance().setProgress(20);
      byte[] data;
      if (Resources.boardSprite == null) {
         image = ResourceLoader.loadImage("/board.png");
         data = ResourceLoader.loadBytes("/board.ebin");
         Resources.boardSprite = new Sprite2(image, data);
      }

      this.boardImage = Resources.boardSprite.image;
      SceneLoop.getInstance().setProgress(30);
      if (Resources.titleImage == null) {
         Resources.titleImage = ResourceLoader.loadImage(LocaleManager.getPath("/title.png"));
      }

      SceneLoop.getInstance().setProgress(40);
      if (Resources.titleBackground == null) {
         Resources.titleBackground = ResourceLoader.loadImage(LocaleManager.getPath("/titlebg.png"));
      }

      this.titleImage = Resources.titleImage;
      this.titleBgImage = Resources.titleBackground;
      SceneLoop.getInstance().setProgress(50);
      // selectedColour indexes this array, so its length bounds the wrap in keyPressed. Index 0 is
      // the white image and index 1 the black one.
      this.colourImages = new Image[2];
      this.colourImages[0] = ResourceLoader.loadImage("/white.png");
      this.colourImages[1] = ResourceLoader.loadImage("/black.png");
      SceneLoop.getInstance().setProgress(60);
      this.upArrowImage = ResourceLoader.loadImage("/up.png");
      this.downArrowImage = ResourceLoader.loadImage("/down.png");
      this.leftArrowImage = ResourceLoader.loadImage("/left.png");
      this.rightArrowImage = ResourceLoader.loadImage("/right.png");
      SceneLoop.getInstance().setProgress(70);
      this.boardX = GameCanvas.getScreenWidth() >> 1;
      // The board is drawn centred at boardX, so at boardMaxX it sits wholly past the right edge.
      // For example, width 240 and board 200 give 440.
      this.boardMaxX = GameCanvas.getScreenWidth() + this.boardImage.getWidth();
      this.slideOffset = 0;
      this.slideTarget = -this.titleImage.getHeight();
      this.wipeHeight = 0;
      // The extra 10 pixels let the fill cover the whole screen before the game starts.
      this.wipeTarget = GameCanvas.getScreenHeight() + 10;
      SceneLoop.getInstance().setProgress(80);
      // Shift binds looser than minus, so this is (screen height - board height) / 2, the board's
      // top edge; 320 and 280 give 20.
      int boardTop = GameCanvas.getScreenHeight() - this.boardImage.getHeight() >> 1;
      // The up arrow is drawn with its bottom 2 pixels above the side image, so this puts the
      // arrow's top exactly at the bottom of board frame 0. With top 20, frame 30, image 24 and
      // arrow 8 this gives 20 + 30 + 12 + 8 + 2 = 72, and the arrow spans 50 down to 58.
      this.playerOneY = boardTop + Resources.boardSprite.getHeight(0) + (this.colourImages[0].getHeight() >> 1) + this.upArrowImage.getHeight() + 2;
      // Mirror of the first seat; with height 320 and 72 this is 248.
      this.playerTwoY = GameCanvas.getScreenHeight() - this.playerOneY;
      SceneLoop.getInstance().setProgress(90);
      this.cursorY = this.playerOneY;
      this.cursorTargetY = this.cursorY;
      this.topLabel = LocaleManager.translate("PLAYER_1");
      this.bottomLabel = MainMidlet.isTwoPlayers ? LocaleManager.translate("PLAYER_2") : LocaleManager.translate("PLAYER_CPU");
      // Centres a small-font line in the band of frame 0, so frame height 30 and line height 14
      // put it 8 below the board top.
      this.labelY = boardTop + (Resources.boardSprite.getHeight(0) - Resources.SMALL_FONT.lineHeight() >> 1);
      // Wrapping 8 narrower than frame 1 keeps the text inside the box that paint draws 4 narrower
      // than that frame.
      Vector lines = GameCanvas.wrapText(null, LocaleManager.translate("GAME_CHOOSE_SIDE"), Resources.boardSprite.getWidth(1) - 8, Resources.REGULAR_FONT);
      this.textLines = new String[lines.size()];
      lines.copyInto(this.textLines);
      SceneLoop.getInstance().setProgress(100);
      SceneLoop.getInstance().setProgress(110);
   }

   public final void update() {
      this.cursorY = ImageUtil.moveToward(this.cursorY, this.cursorTargetY, 4);
      if (this.started) {
         this.slideOffset = ImageUtil.moveToward(this.slideOffset, this.slideTarget, 3);
         // Exit phases run in order. The slide must pass halfway to its negative target, then the
         // board must pass halfway to boardMaxX, and then the fill grows until it reaches
         // wipeTarget.
         if (this.slideOffset <= this.slideTarget >> 1) {
            this.boardX = ImageUtil.moveToward(this.boardX, this.boardMaxX, 3);
         }

         if (this.boardX >= this.boardMaxX >> 1) {
            this.wipeHeight = ImageUtil.moveToward(this.wipeHeight, this.wipeTarget, 6);
         }

         if (this.wipeHeight >= this.wipeTarget) {
            // Seat 0 when the cursor rests on the first seat's line, otherwise 1.
            MainMidlet.instance().startNewGame(this.cursorY == this.playerOneY ? 0 : 1, this.selectedColour);
         }

      }
   }

   public final void stop() {
   }

   public final void paint(Graphics graphics) {
      graphics.drawImage(Resources.backgroundImage, 0, 0, 0);
      if (this.started) {
         graphics.fillRect(0, 0, GameCanvas.getScreenWidth(), this.wipeHeight);
         // The clip confines the title background to the filled strip, so it appears to be
         // revealed from the top. Resetting the clip to the full screen lets the board draw
         // unclipped.
         graphics.setClip(0, 0, GameCanvas.getScreenWidth(), this.wipeHeight);
         graphics.drawImage(this.titleBgImage, GameCanvas.getScreenWidth() >> 1, GameCanvas.getScreenHeight() >> 1, Graphics.HCENTER | Graphics.VCENTER);
         graphics.setClip(0, 0, GameCanvas.getScreenWidth(), GameCanvas.getScreenHeight());
      }

      graphics.drawImage(this.boardImage, this.boardX, GameCanvas.getScreenHeight() >> 1, Graphics.HCENTER | Graphics.VCENTER);
      // Menu text, side images, labels and arrows are hidden once the exit begins.
      if (!this.started) {
         GameCanvas.setFont(graphics, Resources.REGULAR_FONT);
         int menuY = this.textLines.length * (Resources.REGULAR_FONT.lineHeight() + 1);
         // The block height is lines times (line height + 1), centred vertically; 3 lines of
         // height 15 on a 320 screen start at (320 - 48) / 2 = 136.
         menuY = GameCanvas.getScreenHeight() - menuY >> 1;
         graphics.setColor(0xB05C24);
         // The box is frame 1 width minus 4, centred: screen 240 and frame 200 give x 22, width
         // 196 and right edge 218. It extends 2 pixels above and below the text block.
         graphics.fillRect(GameCanvas.getScreenWidth() - Resources.boardSprite.getWidth(1) + 4 >> 1, menuY - 2, Resources.boardSprite.getWidth(1) - 4, this.textLines.length * (Resources.REGULAR_FONT.lineHeight() + 1) + 4);
         graphics.setColor(0xFFFFFF);
         // drawRect covers width + 1 by height + 1 pixels, so -5 and +3 make the outline match the
         // fill exactly.
         graphics.drawRect(GameCanvas.getScreenWidth() - Resources.boardSprite.getWidth(1) + 4 >> 1, menuY - 2, Resources.boardSprite.getWidth(1) - 5, this.textLines.length * (Resources.REGULAR_FONT.lineHeight() + 1) + 3);
         GameCanvas.drawMarkupText(graphics, LocaleManager.translate("ID_START_GAME"), 1, GameCanvas.getScreenHeight() - 1, Graphics.LEFT | Graphics.BOTTOM);

         int pos;
         for(pos = 0; pos < this.textLines.length; ++pos) {
            GameCanvas.drawMarkupText(graphics, this.textLines[pos], GameCanvas.getScreenWidth() >> 1, menuY, Graphics.HCENTER | Graphics.TOP);
            menuY += Resources.REGULAR_FONT.lineHeight() + 1;
         }

         graphics.drawImage(this.colourImages[this.selectedColour], GameCanvas.getScreenWidth() >> 1, this.cursorY, Graphics.HCENTER | Graphics.VCENTER);
         graphics.drawImage(this.colourImages[this.selectedColour == 0 ? 1 : 0], GameCanvas.getScreenWidth() >> 1, GameCanvas.getScreenHeight() - this.cursorY, Graphics.HCENTER | Graphics.VCENTER);
         GameCanvas.setFont(graphics, Resources.SMALL_FONT);
         GameCanvas.drawMarkupText(graphics, this.topLabel, GameCanvas.getScreenWidth() >> 1, this.labelY, Graphics.HCENTER | Graphics.TOP);
         GameCanvas.drawMarkupText(graphics, this.bottomLabel, GameCanvas.getScreenWidth() >> 1, GameCanvas.getScreenHeight() - this.labelY, Graphics.HCENTER | Graphics.BOTTOM);
         // Each arrow sits 2 pixels off the side image.
         if (this.cursorY == this.cursorTargetY) {
            pos = this.cursorY;
            int sideHeight = this.colourImages[this.selectedColour].getHeight();
            graphics.drawImage(this.upArrowImage, GameCanvas.getScreenWidth() >> 1, pos - (sideHeight >> 1) - 2, Graphics.HCENTER | Graphics.BOTTOM);
            pos = this.cursorY;
            sideHeight = this.colourImages[this.selectedColour].getHeight();
            graphics.drawImage(this.downArrowImage, GameCanvas.getScreenWidth() >> 1, pos + (sideHeight >> 1) + 2, Graphics.HCENTER | Graphics.TOP);
            pos = (GameCanvas.getScreenWidth() >> 1) - (this.colourImages[this.selectedColour].getHeight() >> 1);
            short gap = 2;
            graphics.drawImage(this.leftArrowImage, pos - gap, this.cursorY, Graphics.RIGHT | Graphics.VCENTER);
            pos = (GameCanvas.getScreenWidth() >> 1) + (this.colourImages[this.selectedColour].getHeight() >> 1);
            gap = 2;
            graphics.drawImage(this.rightArrowImage, pos + gap, this.cursorY, Graphics.LEFT | Graphics.VCENTER);
         }
      }

   }
}
