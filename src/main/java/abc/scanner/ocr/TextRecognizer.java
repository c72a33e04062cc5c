package abc.scanner.ocr;

import android.util.Base64;

/**
 * Turns the JPEG bytes of a page into the text form the OCR services take in their image field.
 */
public class TextRecognizer {

    public static String recognize(byte[] imageData) {
        return Base64.encodeToString(imageData, Base64.NO_WRAP);
    }
}
