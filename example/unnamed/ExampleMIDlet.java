/*
 * Shows the WidgetRenderer widgets on one canvas and animates them. startApp puts the canvas on
 * screen and starts a Timer that raises the canvas's tick every 100 ms and asks for a repaint.
 * paint passes tick into each draw call. Scroll offsets live in one-element arrays that last from
 * one paint to the next, so each call picks up from the offset the previous one stored.
 */
package unnamed;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * An example, not part of the library: a title bar, a table, a chat list and a pair of buttons,
 * repainted with a growing tick so the title scrolls and the smileys move.
 */
public final class ExampleMIDlet extends MIDlet {
   private final ExampleCanvas canvas = new ExampleCanvas();
   private Timer timer;

   protected void startApp() {
      Display.getDisplay(this).setCurrent(canvas);
      // A new Timer on every start, because a cancelled Timer cannot schedule again and pauseApp
      // cancels it.
      timer = new Timer();
      timer.schedule(new TimerTask() {
         public void run() {
            // Starts at 0 and grows by one every 100 ms; every animation in paint is derived from
            // it.
            ++canvas.tick;
            canvas.repaint();
         }
      }, 0, 100);
   }

   protected void pauseApp() {
      timer.cancel();
   }

   protected void destroyApp(boolean unconditional) {
      timer.cancel();
   }

   static final class ExampleCanvas extends Canvas {
      int tick;
      private final Font font = Font.getDefaultFont();
      private final Image[][] smileys = WidgetRenderer.loadSmileyImages();
      private final Vector rows = new Vector();
      /**
       * These are one-element arrays so the renderer can store the offset it reaches and resume
       * from it on the next paint, as the tests show through scroll[0].
       */
      private final int[] tableScroll = new int[]{0};
      private final int[] listScroll = new int[]{0};
      private final int[] listTarget = new int[]{0};
      /**
       * There are four rows of four cells, each starting with an empty cell as in the tests; icons
       * and separators use the same row index.
       */
      private final String[][] tableRows = new String[][]{{"", "Inbox", "3", "new"}, {"", "Sent", "12", ""}, {"", "Contacts", "40", ""}, {"", "Settings", "", ""}};
      private final Image[] icons = new Image[]{smileys[0][0], null, null, null};
      private final boolean[] separators = new boolean[]{false, false, false, true};

      ExampleCanvas() {
         // The first line is left empty because in the tests the first line gives no row. The
         // fields are id, hex colour, avatar resource name, name and text, split at '|'; '~'
         // starts another row of the same entry.
         String[] lines = new String[]{"", "1|0000C0|sm0_0|Ann| Hello :) how are you today?", "2|008000|nobody|Bob| Fine ;) thanks~and you? GOL"};
         // Text is wrapped to the canvas width less 4, and rows receives one Vector per row.
         WidgetRenderer.parseEntries(lines, rows, 0, smileys, getWidth() - 4, '|', '~', font, true);
      }

      protected void paint(Graphics g) {
         int width = getWidth();
         int height = getHeight();
         int fontHeight = font.getHeight();
         int rowHeight = fontHeight + 2;
         g.setClip(0, 0, width, height);
         g.setColor(0xFFFFFF);
         g.fillRect(0, 0, width, height);
         WidgetRenderer.drawTitleBar(null, g, 0, 0, width, fontHeight + 5, font, "Widget renderer example with a title too long to fit", 0xFFFFFF, 0x000080, 0xC0C0C0, 0xFFFFFF, 0x404040, 0x000000, 0xC0C0C0, true, true, 0x808080, tick, 10);

         // The title bar is fontHeight + 5 high from y 0, so the table starts 2 pixels below it.
         int tableTop = fontHeight + 7;
         int tableHeight = rowHeight * 4;
         // The columns width/2, width/4 and width/4 add up to the width, short by at most 2 pixels
         // from integer division; for example 243 gives 121 + 60 + 60 = 241.
         WidgetRenderer.drawTable(tableRows, icons, separators, 4, 1, font, g, 0, tableTop, width, tableHeight, rowHeight, width / 2, width / 4, width / 4, 0x000000, 0xF0F0F0, 0xFFFFFF, 0x000080, 0x000080, 0xE0E0FF, 0xFFFFFF, 0x0000C0, 0x800000, 0xFFE0E0, 0xFFFFFF, 0xC00000, 0x808080, false, tick, 10, tableScroll);

         int listTop = tableTop + tableHeight + 4;
         g.setClip(0, 0, width, height);
         // Drawn upward from the canvas bottom; the returned top edge (height - fontHeight - 5 in
         // the tests) bounds the list above it. tick % 10 is the blink phase.
         int buttonsTop = WidgetRenderer.drawPairLabels(2, 1, "OK", "Cancel", font, g, 0, height, width, 0xE0E0E0, 0x000080, 0x000000, 0xFFFFFF, 0xFFFFFF, 0x404040, tick % 10, tick);
         // The list fills the space between the table and the buttons less 2 pixels;
         // countRows(rows, 0) and the following 0 pick the entry that starts at row 0.
         WidgetRenderer.drawItemList(g, 0, listTop, width - 2, buttonsTop - listTop - 2, WidgetRenderer.countRows(rows, 0), listScroll, listTarget, font, rowHeight, 1, rows.size(), 0, rows, 0x808080, 0xFFFFC0, tick);
      }
   }
}
