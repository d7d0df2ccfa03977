/*
 * Static drawing and text-layout helpers for the MIDP lcdui Graphics API: bevelled borders, a
 * title bar with a close button, labels whose over-wide text scrolls as a marquee, a three-column
 * selectable table, a pair of buttons, and scrolling lists whose rows mix text with animated
 * smiley images. No method keeps state of its own; scroll positions live in one-element int arrays
 * owned by the caller, and each draw call moves them a few pixels toward a target, so the caller
 * must redraw every tick for scrolling to finish. Message text flows through parseEntries, which
 * wraps it with wrapText and splits each line into text and image parts with parseSmileys. It
 * stores the resulting row vectors for drawItemList to draw, with countRows measuring how many
 * rows one message spans. Several methods leave the Graphics clip narrowed, so later drawing must
 * set its own clip.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class WidgetRenderer {
   public static void drawTitleBar(Image icon, Graphics g, int x, int y, int width, int height, Font font, String title, int textColor, int bgColor, int frameColor, int lightColor, int darkColor, int crossColor, int buttonColor, boolean closable, boolean shadow, int shadowColor, int tick, int startTick) {
      // Two pixels is the width of the shadow strip that drawFrameWithCross draws along the right
      // and bottom edges, so the button and label are kept clear of it.
      int shadowSize = 0;
      int fontHeight = font.getHeight();
      if(shadow) {
         shadowSize = 2;
      }

      drawFrameWithCross(g, x, y, width, height, frameColor, lightColor, darkColor, shadow, shadowColor);
      int buttonSize = 0;
      if(closable) {
         buttonSize = fontHeight;
         g.setColor(bgColor);
         // The button sits at the right edge, inside the border and shadow; with x 0, width 100,
         // font height 12 and a shadow, it starts at 100 - 12 - 1 - 2 = 85.
         g.fillRect(x + width - fontHeight - 1 - shadowSize, y + 1, buttonSize, fontHeight + 1);
         drawCloseButton(g, x + width - fontHeight - 1 - shadowSize, y + 2, buttonSize - 1, fontHeight - 1, buttonColor, crossColor, lightColor, darkColor);
      }

      // The title gets the width left after the two border pixels, the shadow and the button, and
      // is only one font height plus one pixel tall, whatever the bar's height.
      drawLabel(icon, title, font, g, x + 1, y + 1, width - 2 - shadowSize - buttonSize, fontHeight + 1, textColor, bgColor, false, tick, startTick);
      // drawLabel narrows the clip to the title text, so the clip is widened back to the whole bar
      // for whatever the caller draws next.
      g.setClip(x, y, width, height);
   }

   /**
    * Draws an optional icon and one line of text inside a box, centring it or scrolling it when it
    * does not fit. It leaves the clip narrowed to the text area, so callers that keep drawing must
    * reset the clip first.
    */
   public static void drawLabel(Image icon, String text, Font font, Graphics g, int x, int y, int width, int height, int textColor, int bgColor, boolean centered, int tick, int startTick) {
      int elapsed = tick - startTick;
      // A bgColor of 0 or below skips the fill, so black cannot be used as a fill colour here and
      // the area behind stays visible.
      if(bgColor > 0) {
         g.setColor(bgColor);
         g.fillRect(x, y, width, height);
      }

      int iconWidth = 0;
      if(icon != null) {
         // The icon is vertically centred at the left edge, and the text area shrinks by its
         // width.
         g.drawImage(icon, x, y + height / 2, Graphics.VCENTER|Graphics.LEFT);
         iconWidth = icon.getWidth();
         x += iconWidth;
         width -= iconWidth;
      }

      g.setColor(textColor);
      int innerWidth = width - 2;
      // clipRect intersects with the clip already set, so text never spills past either the
      // caller's clip or the box.
      g.clipRect(x + 1, y + 1, innerWidth, height - 1);
      int stringWidth = font.stringWidth(text);
      int textX = x + 1;
      // Centring applies only when the text fits; wider text keeps its left start so the marquee
      // below begins from the first character.
      if(centered && stringWidth < innerWidth) {
         textX += (innerWidth - stringWidth) / 2;
      }

      // text wider than the label scrolls over time and is drawn a second time to wrap around
      if(elapsed > 0 && stringWidth > innerWidth) {
         int period = stringWidth + innerWidth / 2;
         // A string 100 wide with innerWidth 40 gives a period of 120,
         // so at elapsed 130 the text sits 10 pixels left of its start.
         textX -= elapsed % period;
         // The second copy trails the first by one full period, so as the text slides off to the
         // left its start reappears after a gap of half the inner width.
         g.drawString(text, textX + period, y + 1, Graphics.TOP|Graphics.LEFT);
      }

      g.drawString(text, textX, y + 1, Graphics.TOP|Graphics.LEFT);
   }

   /**
    * Draws an optional two-pixel shadow along the right and bottom edges, then a filled sunken
    * border over the rest of the box.
    */
   public static void drawFrameWithCross(Graphics g, int x, int y, int width, int height, int fillColor, int topLeftColor, int bottomRightColor, boolean shadow, int shadowColor) {
      int shadowSize = 0;
      if(shadow) {
         g.setColor(shadowColor);
         // The four lines form two nested L shapes: the first two lines one pixel in from the
         // right and bottom edges, the last two on the edges themselves.
         g.drawLine(x + 2, y + height - 2, x + width - 2, y + height - 2);
         g.drawLine(x + width - 2, y + 2, x + width - 2, y + height - 2);
         g.drawLine(x + 2, y + height - 1, x + width - 1, y + height - 1);
         g.drawLine(x + width - 1, y + 2, x + width - 1, y + height - 1);
         shadowSize = 2;
      }

      // The border shrinks by the shadow size so the shadow lines are not painted over.
      drawSunkenBorder(g, x, y, width - shadowSize, height - shadowSize, topLeftColor, bottomRightColor, true, fillColor);
   }

   /**
    * The parameters come in bottom-right, top-left order, the reverse of drawSunkenBorder, but
    * each colour goes to the same edges in both methods.
    */
   public static void drawRaisedBorder(Graphics g, int x, int y, int width, int height, int bottomRightColor, int topLeftColor, boolean filled, int fillColor) {
      if(filled) {
         g.setColor(fillColor);
         // The fill is inset one pixel on each side so it never covers the border lines drawn
         // after it.
         g.fillRect(x + 1, y + 1, width - 2, height - 2);
      }

      g.setColor(bottomRightColor);
      g.drawLine(x + width - 1, y, x + width - 1, y + height - 1);
      g.drawLine(x, y + height - 1, x + width - 1, y + height - 1);
      g.setColor(topLeftColor);
      // The top and left edges are drawn last, so the top-right and bottom-left corner pixels take
      // topLeftColor.
      g.drawLine(x, y, x + width - 1, y);
      g.drawLine(x, y, x, y + height - 1);
   }

   /**
    * Draws a one-pixel border, top and left in one colour and right and bottom in the other, with
    * an optional inset fill; as in drawRaisedBorder, topLeftColor wins the two shared corner
    * pixels.
    */
   public static void drawSunkenBorder(Graphics g, int x, int y, int width, int height, int topLeftColor, int bottomRightColor, boolean filled, int fillColor) {
      if(filled) {
         g.setColor(fillColor);
         g.fillRect(x + 1, y + 1, width - 2, height - 2);
      }

      g.setColor(bottomRightColor);
      g.drawLine(x, y + height - 1, x + width - 1, y + height - 1);
      g.drawLine(x + width - 1, y, x + width - 1, y + height - 1);
      g.setColor(topLeftColor);
      g.drawLine(x, y, x + width - 1, y);
      g.drawLine(x, y, x, y + height - 1);
   }

   private static void drawButtonLabel(Graphics g, int x, int y, int width, int height, int bgColor, int textColor, String text, Font font, int topLeftColor, int bottomRightColor, int tick, int startTick) {
      // The border is drawn unfilled because drawLabel fills the inside with bgColor itself, when
      // bgColor is above 0.
      drawSunkenBorder(g, x, y, width, height, topLeftColor, bottomRightColor, false, bgColor);
      drawLabel(null, text, font, g, x + 1, y + 1, width - 2, height - 2, textColor, bgColor, true, tick, startTick);
   }

   private static void drawCloseButton(Graphics g, int x, int y, int width, int height, int fillColor, int crossColor, int topLeftColor, int bottomRightColor) {
      drawSunkenBorder(g, x, y, width, height, topLeftColor, bottomRightColor, true, fillColor);
      g.setColor(crossColor);
      // The two diagonals are inset two pixels from each side and cross to form an X inside the
      // bevel.
      g.drawLine(x + 2, y + 2, x + width - 3, y + height - 3);
      g.drawLine(x + 2, y + height - 3, x + width - 3, y + 2);
   }

   /**
    * Draws wrapped lines whose parts are Strings or Image frame arrays, smoothly scrolling
    * scroll[0] toward topLine. texts must run parallel to lines, because centring measures the
    * whole line from it.
    */
   public static void drawScrollableLines(Vector lines, String[] texts, Font font, int lineHeight, Graphics g, int x, int y, int width, int height, int textColor, int scrollBarColor, int tick, int topLine, int lineCount, int[] scroll, boolean centered) {
      g.setClip(x, y, width, height);
      int target = topLine * lineHeight;
      int delta = scroll[0] - target;
      int step = 3;
      // The step is 3 pixels, or a whole line when more than a line away; with lineHeight 12,
      // moving from 0 to 24 goes 12, 15, 18, 21, 24.
      if(delta > lineHeight || delta < -lineHeight) {
         step = lineHeight;
      }

      if(delta > 0) {
         scroll[0] -= step;
      }

      if(delta < 0) {
         scroll[0] += step;
      }

      // The snap uses the delta measured before the step, so a step that overshoots a target
      // within 2 pixels is pulled back onto it.
      if(delta <= 2 && delta >= -2) {
         scroll[0] = target;
      }

      int first = scroll[0] / lineHeight;
      // One line past the viewport is included so a partly visible bottom line is drawn too.
      int last = (height + scroll[0]) / lineHeight + 1;
      if(last > lines.size()) {
         last = lines.size();
      }

      g.setColor(textColor);

      for(int line = first; line < last; ++line) {
         int lineY = y + lineHeight * line - scroll[0];
         Vector parts = (Vector)lines.elementAt(line);
         int cursorX = x + 1;
         if(centered) {
            cursorX += (width - font.stringWidth(texts[line])) / 2;
         }

         for(int part = 0; part < parts.size(); ++part) {
            Object element = parts.elementAt(part);
            if(element instanceof String) {
               String piece = (String)element;
               g.drawString(piece, cursorX, lineY, Graphics.TOP|Graphics.LEFT);
               // Each part advances the pen by its width plus one pixel.
               cursorX += font.stringWidth(piece) + 1;
            } else {
               Image[] frames = (Image[])element;
               int frame = tick + line - part;
               // The remainder keeps the sign of tick + line - part. A negative
               // or too-large result falls back to frame 0, and frames 10 and up are never shown.
               // Offsetting by line and part keeps neighbouring images out of step.
               frame %= 10;
               if(frame >= frames.length || frame < 0) {
                  frame = 0;
               }

               g.drawImage(frames[frame], cursorX, lineY + lineHeight / 2, Graphics.VCENTER|Graphics.LEFT);
               cursorX += frames[frame].getWidth() + 1;
            }
         }
      }

      // The bar is drawn one pixel to the right of the text area and sets its own clip there; its
      // thumb follows topLine among lineCount positions.
      if(lines.size() > height / lineHeight) {
         drawScrollBar(g, x + width, y, 1, height, lineHeight, lineCount, topLine, scrollBarColor);
      }

   }

   /**
    * Greedily wraps text to maxWidth, treating each carriage return as a paragraph break and
    * spaces as word breaks. Each paragraph ends with its own line, even when that line is empty.
    * Words wider than maxWidth are broken by wrapWord.
    */
   public static String[] wrapText(String text, Font font, int maxWidth) {
      Vector lines = new Vector();
      int lineCount = 0;
      // A one-element array lets wrapWord replace the line being built.
      String[] current = new String[]{""};
      String[] paragraphs = StringUtil.split(text, '\r');

      for(int paragraph = 0; paragraph < paragraphs.length; ++paragraph) {
         String[] words = StringUtil.split(paragraphs[paragraph], ' ');
         ++lineCount;
         current[0] = "";

         for(int word = 0; word < words.length; ++word) {
            if(current[0].length() > 0) {
               String spaced = " " + words[word];
               if(font.stringWidth(current[0] + spaced) <= maxWidth) {
                  current[0] = current[0] + spaced;
               } else if(font.stringWidth(current[0]) < maxWidth * 2 / 3) {
                  lineCount = wrapWord(maxWidth, font, lines, current[0] + spaced, lineCount, current);
               } else {
                  // A line at least two thirds full is finished, and the word starts the next
                  // line.
                  lines.addElement(current[0]);
                  ++lineCount;
                  lineCount = wrapWord(maxWidth, font, lines, words[word], lineCount, current);
               }
            } else {
               lineCount = wrapWord(maxWidth, font, lines, words[word], lineCount, current);
            }
         }

         // The last partial line of each paragraph is kept, so a paragraph always yields at least
         // one line.
         lines.addElement(current[0]);
      }

      String[] result = new String[lines.size()];
      lines.copyInto(result);
      return result;
   }

   /**
    * Puts a word that fits into current[0]; a wider word has full-width pieces appended to lines,
    * and its final piece recurses until it fits. The return value is always 1.
    */
   private static int wrapWord(int maxWidth, Font font, Vector lines, String word, int lineCount, String[] current) {
      if(font.stringWidth(word) > maxWidth) {
         for(int end = 1; end <= word.length(); ++end) {
            if(font.substringWidth(word, 0, end) > maxWidth) {
               int cut;
               // The first prefix end that overflows is found. Normally end - 1 characters are
               // emitted, and they fit. When the break falls within the last two characters, one
               // more character moves to the next line. For an 8-character word that overflows at
               // end 6, "abcd" is emitted and "efgh" goes on.
               if(end < word.length() - 2) {
                  cut = end;
               } else {
                  cut = end - 1;
               }

               lines.addElement(word.substring(0, cut - 1));
               ++lineCount;
               // Recursion handles remainders that are still too wide; the last piece ends in
               // current[0].
               wrapWord(maxWidth, font, lines, word.substring(cut - 1), lineCount, current);
               return 1;
            }
         }

         return 1;
      }

      current[0] = word;
      return 1;
   }

   /**
    * Draws up to three text columns per row from rows[row][1..3], with per-row icons and separator
    * flags in parallel arrays, and moves scroll[0] toward a position that keeps the selected row
    * visible. Only the selected row uses drawLabel, so only it scrolls long text.
    */
   public static void drawTable(String[][] rows, Image[] icons, boolean[] separators, int rowCount, int selected, Font font, Graphics g, int x, int y, int width, int height, int rowHeight, int firstColumnWidth, int secondColumnWidth, int thirdColumnWidth, int textColor, int bgColor, int selectedTextColor, int selectedBgColor, int secondTextColor, int secondBgColor, int selectedSecondTextColor, int selectedSecondBgColor, int thirdTextColor, int thirdBgColor, int selectedThirdTextColor, int selectedThirdBgColor, int separatorColor, boolean centered, int tick, int startTick, int[] scroll) {
      int target = scroll[0];
      int minScroll = 0;
      int selectedTop = selected * rowHeight;
      int selectedBottom = selectedTop + rowHeight;
      if(selectedTop < target) {
         target = selectedTop;
      }

      if(selectedBottom > height) {
         // minScroll is the smallest whole-row offset that brings the selected row's bottom inside
         // the view; with rowHeight 10, height 45 and selected 5, the bottom is 60, so minScroll
         // is (15 / 10 + 1) * 10 = 20.
         minScroll = ((selectedBottom - height) / rowHeight + 1) * rowHeight;
      }

      if(scroll[0] < minScroll) {
         target = minScroll;
      }

      // Scrolling moves 3 pixels per call and snaps once within 2 pixels of the target.
      int delta = scroll[0] - target;
      if(delta > 0) {
         scroll[0] -= 3;
      }

      if(delta < 0) {
         scroll[0] += 3;
      }

      if(delta <= 2 && delta >= -2) {
         scroll[0] = target;
      }

      int thirdColumnX = x + firstColumnWidth + secondColumnWidth;
      int innerX = x + 1;
      int innerWidth = width - 2;
      int halfRow = rowHeight / 2;
      int secondInnerWidth = secondColumnWidth - 2;
      int secondColumnX = innerX + firstColumnWidth;
      int first = scroll[0] / rowHeight;
      // Two extra rows are included so rows that are only partly visible are drawn too.
      int last = (height + scroll[0]) / rowHeight + 2;
      if(last > rowCount) {
         last = rowCount;
      }

      g.setColor(bgColor);
      g.fillRect(x, y, width, height);
      // The column backgrounds are filled only when their colours are above 0, and only as tall as
      // the visible rows, starting at the top of the view.
      if(secondBgColor > 0) {
         g.setClip(x, y, width, height);
         g.setColor(secondBgColor);
         g.fillRect(x + firstColumnWidth, y, secondColumnWidth, rowHeight * (last - first));
         if(thirdBgColor > 0) {
            g.setColor(thirdBgColor);
            g.fillRect(thirdColumnX, y, thirdColumnWidth, rowHeight * (last - first));
         }
      }

      for(int row = first; row < last; ++row) {
         int rowY = y + rowHeight * row - scroll[0];
         int textY = rowY + 1;
         // The clip is reset before each row and before every drawLabel call, because drawLabel
         // leaves the clip narrowed to its own box.
         g.setClip(innerX, y, innerWidth, height);
         if(selected == row) {
            drawLabel(icons[row], rows[row][1], font, g, innerX, rowY, firstColumnWidth, rowHeight, selectedTextColor, selectedBgColor, centered, tick, startTick);
            if(secondColumnWidth > 0) {
               g.setClip(innerX, y, innerWidth, height);
               drawLabel(null, rows[row][2], font, g, x + firstColumnWidth, rowY, secondColumnWidth, rowHeight, selectedSecondTextColor, selectedSecondBgColor, true, tick, startTick);
               if(thirdColumnWidth > 0) {
                  g.setClip(innerX, y, innerWidth, height);
                  drawLabel(null, rows[row][3], font, g, thirdColumnX, rowY, thirdColumnWidth, rowHeight, selectedThirdTextColor, selectedThirdBgColor, true, tick, startTick);
               }
            }
         } else {
            // Unselected rows are drawn as static text, with no marquee and no per-cell
            // background.
            int offset;
            if(icons[row] != null) {
               g.drawImage(icons[row], innerX, rowY + halfRow, Graphics.VCENTER|Graphics.LEFT);
               offset = icons[row].getWidth();
            } else {
               offset = 0;
            }

            int firstWidth;
            // The first column's text is centred across the table's inner width, less the icon,
            // when it is narrower than that.
            if(centered && (firstWidth = font.stringWidth(rows[row][1])) < innerWidth - offset) {
               offset += (innerWidth - firstWidth - offset) / 2;
            }

            g.setColor(textColor);
            // Intersecting with the full-width clip set above limits the first column's text to
            // its column and its row.
            g.clipRect(innerX, textY, firstColumnWidth - 1, rowHeight);
            g.drawString(rows[row][1], innerX + offset + 1, textY, Graphics.TOP|Graphics.LEFT);
            if(secondColumnWidth > 0) {
               int secondWidth = font.stringWidth(rows[row][2]);
               int secondOffset;
               if(secondWidth < secondInnerWidth) {
                  secondOffset = (secondInnerWidth - secondWidth) / 2;
               } else {
                  secondOffset = 0;
               }

               g.setColor(secondTextColor);
               // The clip excludes the third column so long second-column text stops at its edge.
               g.setClip(innerX, y, innerWidth - thirdColumnWidth, height);
               g.drawString(rows[row][2], secondColumnX + secondOffset, textY, Graphics.TOP|Graphics.LEFT);
               if(thirdColumnWidth > 0) {
                  int thirdWidth = font.stringWidth(rows[row][3]);
                  int thirdOffset;
                  if(thirdWidth < thirdColumnWidth - 2) {
                     thirdOffset = (thirdColumnWidth - 2 - thirdWidth) / 2;
                  } else {
                     thirdOffset = 0;
                  }

                  g.setColor(thirdTextColor);
                  g.setClip(innerX, y, innerWidth, height);
                  // The third column's text starts one pixel right of thirdColumnX, matching the
                  // one-pixel inset of the other columns.
                  g.drawString(rows[row][3], secondColumnX + secondColumnWidth + thirdOffset, textY, Graphics.TOP|Graphics.LEFT);
               }
            }
         }

         if(separators[row]) {
            g.setColor(separatorColor);
            g.setClip(innerX, y, innerWidth, height);
            // The separator is drawn one pixel above the row's top, between it and the row before.
            g.drawLine(innerX, rowY - 1, x + innerWidth, rowY - 1);
         }
      }

   }

   /**
    * Draws one centred button (mode 1) or two side-by-side buttons, sized to the wider caption,
    * with their bottom two pixels above bottom. It returns the buttons' top so the caller can lay
    * out the area above them.
    */
   public static int drawPairLabels(int mode, int focused, String first, String second, Font font, Graphics g, int x, int bottom, int width, int bgColor, int focusBgColor, int textColor, int focusTextColor, int topLeftColor, int bottomRightColor, int blink, int tick) {
      int fontHeight = font.getHeight();
      int buttonWidth = font.stringWidth(first) + 4;
      int secondWidth = font.stringWidth(second) + 4;
      if(secondWidth > buttonWidth) {
         buttonWidth = secondWidth;
      }

      int buttonHeight = fontHeight + 3;
      // Buttons are one font height plus three pixels tall.
      int top = bottom - buttonHeight - 2;
      int firstX;
      if(mode == 1) {
         if(buttonWidth > width) {
            buttonWidth = width;
         }

         firstX = x + (width - buttonWidth) / 2;
      } else {
         // In two-button mode each button takes half of the width less a two-pixel gap; with width
         // 100, half is 49, and the second button starts 51 pixels after the first.
         int half = (width - 2) / 2;
         if(buttonWidth > half) {
            buttonWidth = half;
         }

         firstX = x + (half - buttonWidth) / 2;
         int secondX = x + (half - buttonWidth) / 2 + 2 + half;
         int secondBg = bgColor;
         int secondText = textColor;
         // Focus colours show only while blink is below 5, so a caller that cycles blink makes the
         // focused button flash.
         if(focused == 2 && blink < 5) {
            secondBg = focusBgColor;
            secondText = focusTextColor;
         }

         // Only the focused button receives the real tick; with startTick 20, its caption starts
         // scrolling once tick passes 20, while the other gets tick 0 and never scrolls.
         drawButtonLabel(g, secondX, top, buttonWidth, buttonHeight, secondBg, secondText, second, font, topLeftColor, bottomRightColor, focused == 2 ? tick : 0, 20);
      }

      // The clip is reset because drawing the second button left it narrowed to that button's
      // caption.
      g.setClip(x, top, width, buttonHeight);
      int firstBg = bgColor;
      int firstText = textColor;
      if(focused == 1 && blink < 5) {
         firstBg = focusBgColor;
         firstText = focusTextColor;
      }

      drawButtonLabel(g, firstX, top, buttonWidth, buttonHeight, firstBg, firstText, first, font, topLeftColor, bottomRightColor, focused == 1 ? tick : 0, 20);
      return top;
   }

   // scales each RGB channel to two thirds
   public static int dimColor(int color) {
      // Reads the colour as 0xRRGGBB and divides each channel with integer truncation; 0xFF8040
      // becomes 170, 85 and 42 for red, green and blue, which is 0xAA552A.
      int red = color / 65536;
      int green = (color - red * 256 * 256) / 256;
      return red * 2 / 3 * 256 * 256 + green * 2 / 3 * 256 + (color - red * 256 * 256 - green * 256) * 2 / 3;
   }

   /**
    * In mode 3 the result is twice the wider of the two strings plus 16, so widths 30 and 40 give
    * 96; any other mode gives the first string's width plus 10.
    */
   public static int textWidth(Font font, int mode, String first, String second) {
      int width = font.stringWidth(first);
      if(mode == 3) {
         int secondWidth = font.stringWidth(second);
         if(secondWidth > width) {
            width = secondWidth;
         }

         width += width + 16;
      } else {
         width += 10;
      }

      return width;
   }

   /**
    * Draws a thumb of thumbHeight whose position is proportional to index among count positions.
    * Nothing is drawn when count is 1 or less, which also avoids dividing by zero. It leaves the
    * clip set to the bar.
    */
   public static void drawScrollBar(Graphics g, int x, int y, int width, int height, int thumbHeight, int count, int index, int color) {
      if(count > 1) {
         g.setClip(x, y, width, height);
         g.setColor(color);
         // With height 100, thumbHeight 10 and count 10, index 0 puts the thumb at the top and
         // index 9 puts it at 90, flush with the bottom.
         g.fillRect(x, y + (height - thumbHeight) * index / (count - 1), width, thumbHeight);
      }

   }

   /**
    * Returns the dimmed colour at index 0 and the parsed colour at index 1; text that is not valid
    * hexadecimal throws NumberFormatException.
    */
   public static int[] parseHexColor(String hex) {
      int[] colors = new int[]{0, 0};
      colors[1] = Integer.parseInt(hex, 16);
      colors[0] = dimColor(colors[1]);
      return colors;
   }

   /**
    * Loads each smiley's frames by the names "sm<index>_<frame>"; the index is the one
    * parseSmileys assigns to each code.
    */
   public static Image[][] loadSmileyImages() {
      int[] frameCounts = new int[]{4, 4, 4, 10, 6, 7, 1, 9, 1, 3, 1, 1, 1, 5};
      Image[][] smileys = new Image[frameCounts.length][];

      for(int smiley = 0; smiley < frameCounts.length; ++smiley) {
         int count = frameCounts[smiley];
         Image[] frames = new Image[count];

         for(int frame = 0; frame < count; ++frame) {
            frames[frame] = StringUtil.loadImage("sm" + smiley + "_" + frame);
         }

         smileys[smiley] = frames;
      }

      // Some slots are replaced by references to earlier frames, so the images loaded for those
      // slots are replaced; smiley 0, for example, shows frame 1 in three of its four slots.
      smileys[0][2] = smileys[0][1];
      smileys[0][3] = smileys[0][1];
      smileys[1][2] = smileys[1][1];
      smileys[1][3] = smileys[1][1];
      smileys[2][2] = smileys[2][1];
      smileys[2][3] = smileys[2][1];
      smileys[3][3] = smileys[3][2];
      smileys[3][4] = smileys[3][1];
      smileys[3][5] = smileys[3][2];
      smileys[3][6] = smileys[3][2];
      smileys[3][7] = smileys[3][2];
      smileys[3][8] = smileys[3][1];
      smileys[3][9] = smileys[3][0];
      smileys[4][2] = smileys[4][1];
      smileys[4][3] = smileys[4][1];
      smileys[4][4] = smileys[4][1];
      smileys[4][5] = smileys[4][1];
      smileys[5][3] = smileys[5][2];
      smileys[5][4] = smileys[5][2];
      smileys[5][5] = smileys[5][1];
      smileys[5][6] = smileys[5][1];
      smileys[7][2] = smileys[7][1];
      smileys[7][3] = smileys[7][1];
      smileys[7][4] = smileys[7][1];
      smileys[7][5] = smileys[7][1];
      smileys[7][6] = smileys[7][0];
      smileys[7][7] = smileys[7][0];
      smileys[7][8] = smileys[7][0];
      return smileys;
   }

   /**
    * Splits text into parts alternating String and Image[]: each recognised emoticon code becomes
    * its frame array, and the text around it is kept as Strings. The list always ends with a
    * String, and codes that are adjacent or at either end leave empty Strings; "hi :)" gives "hi
    * ", smileys[0] and "".
    */
   public static void parseSmileys(String text, Vector parts, Image[][] smileys) {
      int length = text.length();
      int start = 0;

      // The scan stops one character early because every code is at least two characters long; a
      // third character of 0 means the text ended.
      for(int pos = 0; pos < length - 1; ++pos) {
         char current = text.charAt(pos);
         char next = text.charAt(pos + 1);
         char third = 0;
         if(pos + 2 < length) {
            third = text.charAt(pos + 2);
         }

         int smiley = -1;
         int codeLength = 2;
         switch(current) {
         case '%':
            if(next == ')') {
               smiley = 8;
            }

            if(next == '-' && third == ')') {
               smiley = 8;
               codeLength = 3;
            }
            break;
         case '8':
            if(next == ')') {
               smiley = 3;
            }

            if(next == '-' && third == ')') {
               smiley = 3;
               codeLength = 3;
            }
            break;
         case ':':
            switch(next) {
            case '\"':
            case '\'':
            case ',':
            case '`':
            case '~':
               if(third == '(') {
                  smiley = 9;
                  codeLength = 3;
               }
               break;
            case '(':
               smiley = 1;
               break;
            case ')':
               smiley = 0;
               break;
            case '-':
               // After ":-", three characters are consumed only on a match; an unknown third
               // character leaves smiley at -1 and nothing is consumed.
               codeLength = 3;
               switch(third) {
               case '(':
                  smiley = 1;
                  break;
               case ')':
                  smiley = 0;
                  break;
               case 'D':
                  smiley = 5;
                  break;
               case 'P':
               case 'p':
               case '\u0420':
               case '\u0440':
                  smiley = 4;
                  break;
               case '/':
                  smiley = 6;
                  break;
               case '@':
                  smiley = 7;
               }
               break;
            case 'D':
               smiley = 5;
               break;
            case 'P':
            case 'p':
            case '\u0420':
            case '\u0440':
               smiley = 4;
               break;
            case '/':
               smiley = 6;
               break;
            case '@':
               smiley = 7;
            }
            break;
         case ';':
            if(next == ')') {
               smiley = 2;
            }

            if(next == '-' && third == ')') {
               smiley = 2;
               codeLength = 3;
            }
            break;
         case 'G':
         case 'g':
            if(next == 'O' && third == 'L') {
               smiley = 13;
               codeLength = 3;
            }

            if(next == 'o' && third == 'l') {
               smiley = 13;
               codeLength = 3;
            }
            break;
         case 'W':
         case 'w':
            if(next == '=') {
               smiley = 10;
            }
            break;
         case 'd':
            if(next == '=') {
               smiley = 11;
            }
            break;
         case 'q':
            if(next == '=') {
               smiley = 12;
            }
         }

         if(smiley >= 0) {
            parts.addElement(text.substring(start, pos));
            parts.addElement(smileys[smiley]);
            start = pos + codeLength;
            // Together with the loop's own increment, this resumes the scan just after the code,
            // so its characters cannot start another match.
            pos += codeLength - 1;
         }
      }

      parts.addElement(text.substring(start));
   }

   /**
    * Draws message rows built by parseEntries. It highlights selectedRows rows from selected and
    * moves scroll[0] toward targetScroll[0], which keeps its value between calls unless the
    * selection leaves the view.
    */
   public static void drawItemList(Graphics g, int x, int y, int width, int height, int selectedRows, int[] scroll, int[] targetScroll, Font font, int rowHeight, int colorIndex, int rowCount, int selected, Vector rows, int scrollBarColor, int selectedBgColor, int tick) {
      g.setClip(x, y, width, height);
      int selectedTop = selected * rowHeight;
      // If the selection starts above the view, it is aligned to the top; if its rows run past the
      // bottom, their bottom is aligned with the view's bottom.
      if(selectedTop < scroll[0]) {
         targetScroll[0] = selectedTop;
      } else if(selectedTop + selectedRows * rowHeight > scroll[0] + height) {
         targetScroll[0] = selectedTop + selectedRows * rowHeight - height;
      }

      // A selection taller than the view is aligned to its first row, so the start of the message
      // stays visible.
      if(height <= selectedRows * rowHeight) {
         targetScroll[0] = selectedTop;
      }

      int delta = scroll[0] - targetScroll[0];
      int step = 2;
      if(delta > rowHeight || delta < -rowHeight) {
         step = rowHeight;
      }

      if(delta > 0) {
         scroll[0] -= step;
      }

      if(delta < 0) {
         scroll[0] += step;
      }

      // Steps are 2 pixels, or a whole row when more than a row away, so an odd delta ends at 1 or
      // -1 and is snapped here.
      if(delta == 1 || delta == -1) {
         scroll[0] = targetScroll[0];
      }

      int first = scroll[0] / rowHeight;
      int last = (height + scroll[0]) / rowHeight + 1;
      if(last > rowCount) {
         last = rowCount;
      }

      // The highlight is painted before any text so the text lies on top of it.
      for(int row = selected; row < selected + selectedRows; ++row) {
         g.setColor(selectedBgColor);
         g.fillRect(x, y + rowHeight * row - scroll[0], width, rowHeight);
      }

      for(int row = first; row < last; ++row) {
         try {
            int rowY = y + rowHeight * row - scroll[0];
            Vector entry = (Vector)rows.elementAt(row);
            int cursorX = x + 1;
            // Only a message's first row has five elements: an avatar, which may be null, and a
            // name drawn in black before the message text.
            if(entry.size() == 5) {
               Image avatar = (Image)entry.elementAt(4);
               if(avatar != null) {
                  g.drawImage(avatar, cursorX, rowY + rowHeight / 2, Graphics.VCENTER|Graphics.LEFT);
                  cursorX += avatar.getWidth() + 1;
               }

               String name = (String)entry.elementAt(3);
               g.setColor(0);
               g.drawString(name, cursorX, rowY, Graphics.TOP|Graphics.LEFT);
               cursorX += font.stringWidth(name) + 1;
            }

            // Element 1 holds the pair from parseHexColor; colorIndex 0 picks the dimmed colour
            // and any other value picks the full colour.
            g.setColor(((int[])entry.elementAt(1))[colorIndex == 0 ? 0 : 1]);
            Vector parts = (Vector)entry.elementAt(2);

            for(int part = 0; part < parts.size(); ++part) {
               Object element = parts.elementAt(part);
               if(element instanceof String) {
                  String piece = (String)element;
                  g.drawString(piece, cursorX, rowY, Graphics.TOP|Graphics.LEFT);
                  cursorX += font.stringWidth(piece) + 1;
               } else {
                  Image[] frames = (Image[])element;
                  int frame = tick + row - part;
                  frame %= 10;
                  if(frame >= frames.length || frame < 0) {
                     frame = 0;
                  }

                  Image image = frames[frame];
                  g.drawImage(image, cursorX, rowY + rowHeight / 2, Graphics.VCENTER|Graphics.LEFT);
                  cursorX += image.getWidth() + 1;
               }
            }
         } catch (Exception e) {
            ;
         }
      }

      if(rowCount > height / rowHeight) {
         // The thumb follows the selected row among rowCount rows.
         drawScrollBar(g, x + width, y, 1, height, rowHeight, rowCount, selected, scrollBarColor);
      }

   }

   /**
    * Counts the rows from start up to the next message's first row (a five-element row), which is
    * the number of rows in the message beginning at start. For sizes 5, 3, 3, 5 and start 0 the
    * result is 3; the do-while always counts at least one.
    */
   public static int countRows(Vector rows, int start) {
      int count = 0;
      int size = rows.size();

      do {
         ++count;
         ++start;
      } while(start < size && ((Vector)rows.elementAt(start)).size() != 5);

      return count;
   }

   /**
    * Turns separator-delimited lines into display rows, one row per wrapped line of each
    * five-field message, and keeps at most 50 rows. It returns the index of the first row of the
    * last message added, adjusted for trimming.
    */
   public static int parseEntries(String[] lines, Vector entries, int lastIndex, Image[][] smileys, int maxWidth, char separator, char marker, Font font, boolean reset) {
      int length = lines.length;
      if(reset) {
         entries.removeAllElements();
         // Resetting also resets the returned index; otherwise the caller's value is carried over
         // when no message is parsed.
         lastIndex = 0;
      }

      // The first line of the input is skipped.
      for(int line = 1; line < length; ++line) {
         String[] fields = StringUtil.split(lines[line], separator);
         // Lines without exactly five fields are ignored.
         if(fields.length == 5) {
            lastIndex = entries.size();
            int[] colors = parseHexColor(fields[1]);
            fields[3] = StringUtil.replace(fields[3], marker);
            fields[4] = StringUtil.replace(fields[4], marker);
            Image avatar = StringUtil.loadImage(fields[2]);
            // pad with narrow characters so the first line leaves room for the image
            String padding = "";
            if(avatar != null) {
               // The loop stops only once the padding is wider than the image, so the first
               // wrapped line leaves room for the avatar drawn before it.
               while(avatar.getWidth() >= font.stringWidth(padding)) {
                  padding = padding + "i";
               }
            }

            String header = padding + fields[3];
            // The padding and name are wrapped together with the text, so the first line's width
            // already allows for what drawItemList draws before it; the name and text are joined
            // with no space.
            String[] wrapped = wrapText(header + fields[4], font, maxWidth);
            // The header's characters are then removed from the first line; if the first line is
            // no longer than the header, it becomes empty.
            if(header.length() < wrapped[0].length()) {
               wrapped[0] = wrapped[0].substring(header.length());
            } else {
               wrapped[0] = "";
            }

            for(int i = 0; i < wrapped.length; ++i) {
               Vector entry = new Vector();
               entry.addElement(fields[0]);
               entry.addElement(colors);
               Vector parts = new Vector();
               parseSmileys(wrapped[i], parts, smileys);
               entry.addElement(parts);
               // Only the first row gets the name and avatar, which makes it the five-element row
               // that countRows and drawItemList use to find a message's start.
               if(i == 0) {
                  entry.addElement(fields[3]);
                  entry.addElement(avatar);
               }

               entries.addElement(entry);
            }
         }
      }

      int size = entries.size();
      if(size > 50) {
         int excess = size - 50;

         for(int i = 0; i < excess; ++i) {
            entries.removeElementAt(0);
         }

         // The oldest rows are dropped first, and the returned index shifts with them; it goes
         // negative if that message's first row was among those dropped.
         lastIndex -= excess;
      }

      return lastIndex;
   }
}
