package abc.scanner.image;

import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Declares no members of its own beyond SimpleTarget.
 */
abstract class ImageTarget extends SimpleTarget {
}
