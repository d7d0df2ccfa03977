/*
 * Tests WidgetRenderer's static drawing and parsing methods with no screen. startDevice boots the
 * emulator's J2SE device once so that lcdui Font and mutable Image work. Most tests then draw into
 * a new white Image and either check the colour at chosen pixels or count a colour inside a
 * rectangle. Parsing tests inspect the rows Vector that parseEntries fills: a first row holds id,
 * colour pair, text parts, name and avatar, while a continuation row holds only the first three.
 */
package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.j2se.J2SEDevice;

public class WidgetRendererTest {
   /**
    * The colours are distinct so that a sampled pixel shows which part drew it. YELLOW is never
    * passed to the renderer; the tests only find it where smiley images are drawn.
    */
   static final int WHITE = 0xFFFFFF, RED = 0xFF0000, BLUE = 0x0000FF, LIGHT = 0xC0C0C0, DARK = 0x404040, FILL = 0x00C000, SHADOW = 0x202020, CROSS = 0x800080, YELLOW = 0xFFD800;
   static Font font;
   static int height;

   @BeforeClass
   public static void startDevice() throws Exception {
      // the J2SE device, started as org.microemu.app.Headless starts it
      Field emulator = Headless.class.getDeclaredField("emulator");
      // Reads the private field through reflection. initParams with the default device descriptor
      // installs the J2SE device, and only after that can Font.getDefaultFont be called.
      emulator.setAccessible(true);
      Common common = (Common)emulator.get(new Headless());
      common.initParams(new ArrayList(), new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
      font = Font.getDefaultFont();
      height = font.getHeight();
   }

   /**
    * Drops the alpha byte so the result compares with the plain 0xRRGGBB constants.
    */
   static int pixel(Image image, int x, int y) {
      int[] rgb = new int[1];
      image.getRGB(rgb, 0, 1, x, y, 1, 1);
      return rgb[0] & 0xFFFFFF;
   }

   /**
    * Counts pixels exactly equal to color; most tests only check for some or none, and only the
    * scroll bar test checks an exact count.
    */
   static int count(Image image, int x, int y, int width, int height, int color) {
      int[] rgb = new int[width * height];
      image.getRGB(rgb, 0, width, x, y, width, height);
      int found = 0;
      for(int i = 0; i < rgb.length; ++i) {
         if((rgb[i] & 0xFFFFFF) == color) {
            ++found;
         }
      }
      return found;
   }

   /**
    * Parses with '|' between fields and '~' starting a continuation row, the same arguments the
    * example canvas uses.
    */
   static Vector entries(String[] lines, int maxWidth) {
      Vector rows = new Vector();
      WidgetRenderer.parseEntries(lines, rows, 0, WidgetRenderer.loadSmileyImages(), maxWidth, '|', '~', font, true);
      return rows;
   }

   @Test
   public void titleBarDrawsShadowCloseCrossAndTitle() {
      int barHeight = height + 4;
      Image image = Image.createImage(100, barHeight);
      WidgetRenderer.drawTitleBar(null, image.getGraphics(), 0, 0, 100, barHeight, font, "Title", RED, BLUE, FILL, LIGHT, DARK, CROSS, WHITE, true, true, SHADOW, 0, 0);
      // With both flags true the bottom-right corner is the shadow colour; in the second call,
      // with both flags false, it is the DARK edge.
      assertEquals(SHADOW, pixel(image, 99, barHeight - 1));
      // This is the close button's left edge as the test computes it; with a 14-pixel font it is
      // 100 - 14 - 1 - 2 = 83.
      int buttonX = 100 - height - 1 - 2;
      assertEquals(CROSS, pixel(image, buttonX + 2, 4));
      assertTrue(count(image, 0, 0, buttonX, barHeight, RED) > 0);

      image = Image.createImage(100, barHeight);
      WidgetRenderer.drawTitleBar(null, image.getGraphics(), 0, 0, 100, barHeight, font, "Title", RED, BLUE, FILL, LIGHT, DARK, CROSS, WHITE, false, false, SHADOW, 0, 0);
      assertEquals(DARK, pixel(image, 99, barHeight - 1));
      // No CROSS pixel may appear anywhere once both flags are false.
      assertEquals(0, count(image, 0, 0, 100, barHeight, CROSS));
   }

   @Test
   public void labelCentresTextThatFitsAndScrollsLongTextAfterStartTick() {
      Image image = Image.createImage(100, height + 2);
      // With centring on, the narrow "Hi" leaves the first 40 columns free of red but puts red in
      // columns 40 to 59, around the middle.
      WidgetRenderer.drawLabel(null, "Hi", font, image.getGraphics(), 0, 0, 100, height + 2, RED, BLUE, true, 0, 0);
      assertEquals(BLUE, pixel(image, 0, 0));
      assertEquals(0, count(image, 0, 0, 40, height + 2, RED));
      assertTrue(count(image, 40, 0, 20, height + 2, RED) > 0);

      // a background of 0 is not filled
      image = Image.createImage(100, height + 2);
      WidgetRenderer.drawLabel(null, "Hi", font, image.getGraphics(), 0, 0, 100, height + 2, RED, 0, false, 0, 0);
      assertEquals(WHITE, pixel(image, 0, 0));
      // With centring off, the text starts at the left edge.
      assertTrue(count(image, 0, 0, 20, height + 2, RED) > 0);

      String text = "A label far too long to fit";
      // Because of operator precedence this is stringWidth + 19, not (stringWidth + 38) / 2.
      int period = font.stringWidth(text) + 38 / 2;
      // Ticks up to the start tick keep the text still: 10 and 20 draw the same image, 25 differs,
      // and 20 + period matches 20 again.
      int[] still = scrolled(text, 10, 20);
      assertArrayEquals(still, scrolled(text, 20, 20));
      assertFalse(Arrays.equals(still, scrolled(text, 25, 20)));
      assertArrayEquals(still, scrolled(text, 20 + period, 20));
   }

   static int[] scrolled(String text, int tick, int startTick) {
      // The label is only 40 pixels wide, far narrower than the text, which forces scrolling.
      Image image = Image.createImage(40, height + 2);
      WidgetRenderer.drawLabel(null, text, font, image.getGraphics(), 0, 0, 40, height + 2, RED, BLUE, false, tick, startTick);
      int[] rgb = new int[40 * (height + 2)];
      image.getRGB(rgb, 0, 40, 0, 0, 40, height + 2);
      return rgb;
   }

   @Test
   public void frameKeepsItsShadowOutsideTheBorder() {
      Image image = Image.createImage(30, 20);
      // The dark edge ends at x 27 and y 17, leaving room outside it for the shadow, which is
      // sampled at (28,5) and (29,19).
      WidgetRenderer.drawFrameWithCross(image.getGraphics(), 0, 0, 30, 20, FILL, LIGHT, DARK, true, SHADOW);
      assertEquals(SHADOW, pixel(image, 29, 19));
      assertEquals(SHADOW, pixel(image, 28, 5));
      assertEquals(LIGHT, pixel(image, 0, 0));
      assertEquals(DARK, pixel(image, 27, 17));
      assertEquals(FILL, pixel(image, 5, 5));
   }

   @Test
   public void raisedAndSunkenBordersColourTheirEdges() {
      Image image = Image.createImage(10, 10);
      // With DARK then LIGHT, the right edge is DARK except its top pixel, which belongs to the
      // LIGHT top edge; the true flag fills the inside.
      WidgetRenderer.drawRaisedBorder(image.getGraphics(), 0, 0, 10, 10, DARK, LIGHT, true, FILL);
      assertEquals(DARK, pixel(image, 9, 5));
      assertEquals(LIGHT, pixel(image, 9, 0));
      assertEquals(LIGHT, pixel(image, 0, 5));
      assertEquals(FILL, pixel(image, 5, 5));

      image = Image.createImage(10, 10);
      // With the fill flag false, the inside keeps the white that a new mutable Image starts with.
      WidgetRenderer.drawSunkenBorder(image.getGraphics(), 0, 0, 10, 10, LIGHT, DARK, false, FILL);
      assertEquals(DARK, pixel(image, 9, 9));
      assertEquals(LIGHT, pixel(image, 0, 0));
      assertEquals(WHITE, pixel(image, 5, 5));
   }

   @Test
   public void scrollableLinesStepTowardTopLineAndDrawSmileysAndBar() {
      Image[][] smileys = WidgetRenderer.loadSmileyImages();
      Vector lines = new Vector();
      String[] texts = new String[10];
      for(int i = 0; i < 10; ++i) {
         texts[i] = "line :)";
         Vector parts = new Vector();
         // Each line is the Vector that parseSmileys produces, where text and frame-set arrays
         // alternate.
         WidgetRenderer.parseSmileys(texts[i], parts, smileys);
         lines.addElement(parts);
      }

      // with lineHeight 12, 72 to 48 moves a line, then 3 pixels, then snaps
      Image image = Image.createImage(81, 48);
      int[] scroll = new int[]{72};
      int[] expected = new int[]{60, 57, 54, 51, 48, 48};
      for(int i = 0; i < expected.length; ++i) {
         // The 4 here times the lineHeight of 12 gives the 48 that scroll settles on.
         WidgetRenderer.drawScrollableLines(lines, texts, font, 12, image.getGraphics(), 0, 0, 80, 48, RED, BLUE, 0, 4, 10, scroll, false);
         assertEquals(expected[i], scroll[0]);
      }
      // Smiley frames show up as YELLOW pixels and the text as RED.
      assertTrue(count(image, 0, 0, 80, 48, YELLOW) > 0);
      assertTrue(count(image, 0, 0, 80, 48, RED) > 0);
      // thumb at (48 - 12) * 4 / 9
      assertEquals(BLUE, pixel(image, 80, 16));
      // Column 80 is the bar: BLUE at the thumb's y of 16 and WHITE further down at y 30.
      assertEquals(WHITE, pixel(image, 80, 30));

      lines.setSize(4);
      image = Image.createImage(81, 48);
      // Four lines of 12 fill the 48-pixel height and no bar is expected; with the last flag true,
      // no red may fall in the first 10 columns.
      WidgetRenderer.drawScrollableLines(lines, texts, font, 12, image.getGraphics(), 0, 0, 80, 48, RED, BLUE, 0, 0, 4, new int[]{0}, true);
      assertEquals(0, count(image, 80, 0, 1, 48, BLUE));
      assertEquals(0, count(image, 0, 0, 10, 48, RED));
   }

   @Test
   public void wrapTextBreaksParagraphsWordsAndOverlongWords() {
      // Two breaks in a row produce an empty line between the paragraphs.
      assertArrayEquals(new String[]{"one two", "", "three"}, WidgetRenderer.wrapText("one two\r\rthree", font, 200));
      int eight = font.stringWidth("aaaaaaaa");
      // A word exactly maxWidth wide stays whole on its own line.
      assertArrayEquals(new String[]{"aaaaaaaa", "bbb"}, WidgetRenderer.wrapText("aaaaaaaa bbb", font, eight));
      // overflow within the last three characters moves the cut one earlier
      assertArrayEquals(new String[]{"aaaaaaa", "aaa"}, WidgetRenderer.wrapText("aaaaaaaaaa", font, eight));
      // Twenty a's are cut 8, 8 and 4: the leftovers of 12 and then 4 are both more than three
      // characters, so neither cut moves.
      assertArrayEquals(new String[]{"aaaaaaaa", "aaaaaaaa", "aaaa"}, WidgetRenderer.wrapText("aaaaaaaaaaaaaaaaaaaa", font, eight));
      // a short line keeps its place and the next word is cut onto it
      assertTrue(WidgetRenderer.wrapText("a aaaaaaaaaaaa", font, eight)[0].startsWith("a a"));
   }

   @Test
   public void tableFillsColumnsOnVisibleRowsAndScrollsToTheSelection() {
      String[][] rows = new String[12][];
      boolean[] separators = new boolean[12];
      Image[] icons = new Image[12];
      for(int i = 0; i < 12; ++i) {
         // Four cells per row with the first one empty, as in the example canvas, beside the three
         // column widths of 40, 30 and 30.
         rows[i] = new String[]{"", "r", "s", "t"};
      }
      // Row 7 carries a separator and row 6 the only icon.
      separators[7] = true;
      icons[6] = StringUtil.loadImage("sm0_0");

      Image image = Image.createImage(100, 100);
      int[] scroll = new int[]{96};
      // Twelve rows of 16 make 192 pixels in a 100-pixel view. 96 is 6 * 16, so row 6 is the top
      // visible row and its icon shows at (3,5).
      table(image, rows, icons, separators, 11, scroll);
      assertEquals(96, scroll[0]);
      // The widths give the spans 0 to 39, 40 to 69 and 70 to 99, so x 98 samples the third column
      // and x 68 the second.
      assertEquals(0x00FFFF, pixel(image, 98, 40));
      assertEquals(0x00FFFF, pixel(image, 98, 8));
      assertEquals(0x00FF00, pixel(image, 68, 40));
      // y 82 plus the scroll of 96 is 178, inside row 11 (176 to 191), the selected row, whose
      // first column shows FILL.
      assertEquals(FILL, pixel(image, 38, 82));
      assertEquals(SHADOW, pixel(image, 50, 15));
      assertEquals(YELLOW, pixel(image, 3, 5));

      scroll[0] = 0;
      table(image, rows, icons, separators, 11, scroll);
      // The offset moves at most 3 pixels per call toward 96 while row 11 is selected: 0 becomes 3
      // and 95 becomes 96, and selecting row 0 takes 96 to 93.
      assertEquals(3, scroll[0]);
      scroll[0] = 95;
      table(image, rows, icons, separators, 11, scroll);
      assertEquals(96, scroll[0]);
      table(image, rows, icons, separators, 0, scroll);
      assertEquals(93, scroll[0]);
   }

   static void table(Image image, String[][] rows, Image[] icons, boolean[] separators, int selected, int[] scroll) {
      WidgetRenderer.drawTable(rows, icons, separators, 12, selected, font, image.getGraphics(), 0, 0, 100, 100, 16, 40, 30, 30, RED, WHITE, WHITE, FILL, RED, 0x00FF00, WHITE, FILL, RED, 0x00FFFF, WHITE, FILL, SHADOW, false, 0, 0, scroll);
   }

   @Test
   public void pairLabelsBlinkTheFocusedButtonAndReturnTheTop() {
      Image image = Image.createImage(100, 40);
      // With the bottom at 40, the returned top is 40 - fontHeight - 5. With 2, 2 the BLUE focus
      // colour appears only in the right half, where the second button is.
      assertEquals(40 - height - 5, WidgetRenderer.drawPairLabels(2, 2, "Yes", "No", font, image.getGraphics(), 0, 40, 100, WHITE, BLUE, RED, WHITE, LIGHT, DARK, 0, 0));
      assertEquals(0, count(image, 0, 0, 50, 40, BLUE));
      assertTrue(count(image, 50, 0, 50, 40, BLUE) > 0);
      assertTrue(count(image, 0, 0, 50, 40, RED) > 0);

      image = Image.createImage(100, 40);
      // With 1, 1, an empty second label and phase 5, one label is drawn in the middle and no BLUE
      // appears at all.
      WidgetRenderer.drawPairLabels(1, 1, "Ok", "", font, image.getGraphics(), 0, 40, 100, WHITE, BLUE, RED, WHITE, LIGHT, DARK, 5, 0);
      assertEquals(0, count(image, 0, 0, 100, 40, BLUE));
      assertEquals(0, count(image, 0, 0, 30, 40, RED));
      assertTrue(count(image, 30, 0, 40, 40, RED) > 0);
   }

   @Test
   public void hexColoursParseToDimmedAndFull() {
      // The dimmed value is each channel times 2/3, rounded down: FF becomes AA, 80 becomes 55 and
      // 40 becomes 2A.
      assertArrayEquals(new int[]{0xAA552A, 0xFF8040}, WidgetRenderer.parseHexColor("FF8040"));
      try {
         WidgetRenderer.parseHexColor("red");
         fail();
      } catch (NumberFormatException e) {
      }
   }

   @Test
   public void textWidthFitsOneOrTwoLabels() {
      int wide = font.stringWidth("Cancel");
      // With 3, both labels get the width of the wider one ("Cancel" here), plus 16 in all; with
      // 1, only the first label counts, plus 10.
      assertEquals(wide * 2 + 16, WidgetRenderer.textWidth(font, 3, "Ok", "Cancel"));
      assertEquals(font.stringWidth("Ok") + 10, WidgetRenderer.textWidth(font, 1, "Ok", "Cancel"));
   }

   @Test
   public void scrollBarPlacesTheThumbByIndex() {
      Image image = Image.createImage(2, 100);
      // For the arguments 10, 10, 9 the thumb is 10 pixels long and runs from y 90 to the bottom
      // of the 100-pixel bar.
      WidgetRenderer.drawScrollBar(image.getGraphics(), 0, 0, 1, 100, 10, 10, 9, BLUE);
      assertEquals(10, count(image, 0, 0, 1, 100, BLUE));
      assertEquals(BLUE, pixel(image, 0, 90));
      // With 1 as the middle value, no thumb is drawn in the second column.
      WidgetRenderer.drawScrollBar(image.getGraphics(), 1, 0, 1, 100, 10, 1, 0, BLUE);
      assertEquals(0, count(image, 1, 0, 1, 100, BLUE));
   }

   @Test
   public void smileyImagesLoadEveryFrameSet() {
      Image[][] smileys = WidgetRenderer.loadSmileyImages();
      // These are the frame counts of the 14 sets, in load order.
      int[] frames = new int[]{4, 4, 4, 10, 6, 7, 1, 9, 1, 3, 1, 1, 1, 5};
      assertEquals(frames.length, smileys.length);
      for(int i = 0; i < frames.length; ++i) {
         assertEquals(frames[i], smileys[i].length);
         for(int frame = 0; frame < frames[i]; ++frame) {
            assertNotNull(smileys[i][frame]);
         }
      }
      // Frames can share one Image object: set 3 uses the same image at frames 1 and 8.
      assertSame(smileys[3][1], smileys[3][8]);
   }

   @Test
   public void smileyCodesSplitTextIntoStringsAndFrameSets() {
      Image[][] smileys = WidgetRenderer.loadSmileyImages();
      Vector parts = new Vector();
      WidgetRenderer.parseSmileys("a:)b:-(c8)GOL:'(d=x;", parts, smileys);
      // Text pieces and frame sets alternate, with an empty string where two codes meet. Both
      // parses here end with a text piece, which is empty after a final code.
      Object[] expected = new Object[]{"a", smileys[0], "b", smileys[1], "c", smileys[3], "", smileys[13], "", smileys[9], "", smileys[11], "x;"};
      assertArrayEquals(expected, parts.toArray());

      parts.removeAllElements();
      WidgetRenderer.parseSmileys(":-x :P", parts, smileys);
      // ":-x" is not a code and stays text, while ":P" maps to set 4.
      assertArrayEquals(new Object[]{":-x ", smileys[4], ""}, parts.toArray());
   }

   @Test
   public void entriesWrapIntoRowsWithNameAndAvatarOnTheFirst() {
      Vector rows = new Vector();
      // Of the five lines, the well-formed first line, "bad|line" and the six-field line give no
      // rows, and Bob's '~' gives him two rows.
      int last = WidgetRenderer.parseEntries(new String[]{"1|FF0000|sm0_0|Skipped|header", "1|FF0000|sm0_0|Ann|hi :)", "bad|line", "a|b|c|d|e|f", "2|00FF00|nope|Bob|first~second"}, rows, 7, WidgetRenderer.loadSmileyImages(), 200, '|', '~', font, true);
      assertEquals(1, last);
      assertEquals(3, rows.size());
      Vector ann = (Vector)rows.elementAt(0);
      // A first row holds id, colour pair, text parts, name and avatar image.
      assertEquals(5, ann.size());
      assertEquals("Ann", ann.elementAt(3));
      assertEquals(12, ((Image)ann.elementAt(4)).getWidth());
      assertArrayEquals(new int[]{0xAA0000, 0xFF0000}, (int[])ann.elementAt(1));
      assertEquals("hi ", ((Vector)ann.elementAt(2)).elementAt(0));
      Vector bob = (Vector)rows.elementAt(1);
      // There is no resource named "nope", so the avatar slot holds null.
      assertNull(bob.elementAt(4));
      assertEquals("first", ((Vector)bob.elementAt(2)).elementAt(0));
      // Bob's continuation row holds only id, colour pair and text parts.
      assertEquals(3, ((Vector)rows.elementAt(2)).size());
      assertEquals("second", ((Vector)((Vector)rows.elementAt(2)).elementAt(2)).elementAt(0));
   }

   @Test
   public void entriesKeepTheNewestFiftyRowsEvenWhenAnEntryLosesItsFirstRow() {
      String[] lines = new String[50];
      lines[0] = "";
      lines[1] = "1|000000||n|a~b~c";
      for(int i = 2; i < lines.length; ++i) {
         lines[i] = i + "|000000||n|t";
      }
      Vector rows = new Vector();
      // Entry 1 wraps into 3 rows and entries 2 to 49 take one row each, 51 in all. Only the
      // newest 50 stay, so entry 1's first row is dropped and the list starts with a 3-element
      // continuation row.
      assertEquals(49, WidgetRenderer.parseEntries(lines, rows, 0, WidgetRenderer.loadSmileyImages(), 200, '|', '~', font, true));
      assertEquals(50, rows.size());
      assertEquals(3, ((Vector)rows.elementAt(0)).size());
      assertEquals("49", ((Vector)rows.elementAt(49)).elementAt(0));
   }

   @Test
   public void rowsOfOneEntryAreCounted() {
      Vector rows = entries(new String[]{"", "1|0||A|a~b~c", "2|0||B|d"}, 200);
      // Counts the rows of the entry that starts at the given index: A's text a~b~c spans rows 0
      // to 2, and B's single row is at 3.
      assertEquals(3, WidgetRenderer.countRows(rows, 0));
      assertEquals(1, WidgetRenderer.countRows(rows, 3));
   }

   @Test
   public void itemListDrawsEntriesHighlightsTheSelectionAndScrolls() {
      Vector rows = entries(new String[]{"", "1|FF0000|sm0_0|Ann|hi", "2|00FF00|nope|Bob|first~second"}, 80);
      Image image = Image.createImage(101, 48);
      int[] scroll = new int[]{0};
      // Three rows of 16 fill the 48-pixel view, so no bar is expected at x 100. The 2 and 1 name
      // Bob's entry (two rows from row 1), whose rows get the LIGHT highlight at y 18 and 46 while
      // Ann's row stays WHITE.
      WidgetRenderer.drawItemList(image.getGraphics(), 0, 0, 100, 48, 2, scroll, new int[]{0}, font, 16, 1, 3, 1, rows, BLUE, LIGHT, 0);
      assertEquals(YELLOW, pixel(image, 3, 8));
      assertTrue(count(image, 0, 0, 100, 16, 0) > 0);
      assertTrue(count(image, 0, 0, 100, 16, RED) > 0);
      assertTrue(count(image, 0, 16, 100, 32, 0x00FF00) > 0);
      assertEquals(WHITE, pixel(image, 98, 2));
      assertEquals(LIGHT, pixel(image, 98, 18));
      assertEquals(LIGHT, pixel(image, 98, 46));
      assertEquals(0, count(image, 100, 0, 1, 48, BLUE));

      image = Image.createImage(101, 48);
      // With these arguments Ann's name appears in her dimmed colour 0xAA0000 instead of RED.
      WidgetRenderer.drawItemList(image.getGraphics(), 0, 0, 100, 48, 1, scroll, new int[]{0}, font, 16, 0, 3, 0, rows, BLUE, LIGHT, 0);
      assertEquals(0, count(image, 0, 0, 100, 16, RED));
      assertTrue(count(image, 0, 0, 100, 16, 0xAA0000) > 0);

      String[] lines = new String[13];
      lines[0] = "";
      for(int i = 1; i < lines.length; ++i) {
         lines[i] = i + "|000000||n|t";
      }
      rows = entries(lines, 200);
      // Twelve one-row entries make 192 pixels. With entry 10 selected the expected offsets head
      // for 128, where row 10's bottom at 176 meets the view's bottom: 0 moves a whole row to 16,
      // 124 moves 2, and 127 moves 1.
      int[] starts = new int[]{0, 124, 127};
      int[] expected = new int[]{16, 126, 128};
      for(int i = 0; i < starts.length; ++i) {
         scroll[0] = starts[i];
         image = Image.createImage(101, 48);
         WidgetRenderer.drawItemList(image.getGraphics(), 0, 0, 100, 48, 1, scroll, new int[]{0}, font, 16, 1, 12, 10, rows, BLUE, LIGHT, 0);
         assertEquals(expected[i], scroll[0]);
      }
      // Twelve rows overflow the view, so the bar is drawn at x 100.
      assertTrue(count(image, 100, 0, 1, 48, BLUE) > 0);
   }
}
