/*
 * Serializable value holding a language's display name and its code, both fixed at construction
 * and read only through getters.
 */
package abc.scanner.translate;

import java.io.Serializable;

public class Language implements Serializable {
   private String name;
   private String code;

   public Language(int languageId, String name, String code) {
      this.name = name;
      this.code = code;
   }

   public String getName() {
      return name;
   }

   public String getCode() {
      return code;
   }
}
