package abc.scanner.image;

import com.bumptech.glide.q.i.f_2;

/**
 * Declares no members of its own beyond f_2.
 */
class ImageTarget extends f_2 {
}
