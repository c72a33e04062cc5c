/*
 * Serializable pair of source and target Language, set once at construction; getFromLanguage
 * returns the first constructor argument and getToLanguage the second.
 */
package abc.scanner.translate;

import java.io.Serializable;

public class TranslateData implements Serializable {
   private Language original;
   private Language translated;

   public TranslateData(Language original, Language translated) {
      this.original = original;
      this.translated = translated;
   }

   public Language getFromLanguage() {
      return original;
   }

   public Language getToLanguage() {
      return translated;
   }
}
