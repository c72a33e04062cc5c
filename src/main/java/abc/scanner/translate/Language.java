package abc.scanner.translate;

import java.io.Serializable;

/**
 * Serializable, so every field added here must be serializable too.
 */
public class Language implements Serializable {
   private String source;
   private String target;

   /**
    * languageId is not stored.
    */
   public Language(int languageId, String source, String target) {
      this.source = source;
      this.target = target;
   }

   public String getName() {
      return source;
   }

   public String getCode() {
      return target;
   }
}
