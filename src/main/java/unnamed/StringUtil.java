package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class StringUtil {
   /**
    * Every piece between separators, empty ones included, so n separators give n + 1 pieces and
    * "" gives {""}.
    */
   public static String[] split(String text, char separator) {
      Vector pieces = new Vector();
      int start = 0;
      int end;
      while((end = text.indexOf(separator, start)) >= 0) {
         pieces.addElement(text.substring(start, end));
         start = end + 1;
      }

      pieces.addElement(text.substring(start));
      String[] result = new String[pieces.size()];
      pieces.copyInto(result);
      return result;
   }

   // each marker becomes '\r', the paragraph break that wrapText splits at
   public static String replace(String text, char marker) {
      return text.replace(marker, '\r');
   }

   /**
    * Loads the PNG resource "/" + name + ".png", or returns null when there is none or it cannot
    * be read.
    */
   public static Image loadImage(String name) {
      InputStream in = StringUtil.class.getResourceAsStream("/" + name + ".png");
      if(in == null) {
         return null;
      }

      try {
         return Image.createImage(in);
      } catch (IOException e) {
         return null;
      } finally {
         try {
            in.close();
         } catch (IOException e) {
            ;
         }
      }
   }
}
