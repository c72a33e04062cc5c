/*
 * Wraps one Doc for the preview screen with per-page edit state: selection, a filter, a rotation,
 * crop corners and a path. It can be written to and rebuilt from a Parcel, and the Parcel
 * constructor reads fields in the same order writeToParcel writes them.
 */
package abc.scanner.preview;

import abc.scanner.entity.Doc;
import abc.scanner.filter.FilterItem;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;

public class PreviewWrapper implements Parcelable {

  public Doc doc;
  public boolean selected = false;
  /**
   * imageFilter is not written to the Parcel, so it is null in a copy rebuilt from one.
   */
  public FilterItem imageFilter;
  private int rotation;
  public Point[] corners;
  public String path;

  public PreviewWrapper() {

  }

  public void setRotation(int rotation) {
    this.rotation = rotation;
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeParcelable(this.doc, flags);
    dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
    dest.writeInt(this.rotation);
    // corners may be null; writeTypedArray and createTypedArray carry a null array through as
    // null.
    dest.writeTypedArray(this.corners, flags);
    dest.writeString(path);
  }

  public int getRotation() {
    return rotation;
  }

  protected PreviewWrapper(Parcel in) {
    this.doc = in.readParcelable(Doc.class.getClassLoader());
    this.selected = in.readByte() != 0;
    this.rotation = in.readInt();
    this.corners = in.createTypedArray(Point.CREATOR);
    this.path = in.readString();
  }

  public static final Parcelable.Creator<PreviewWrapper> CREATOR =
      new Parcelable.Creator<PreviewWrapper>() {
        @Override public PreviewWrapper createFromParcel(Parcel source) {
          return new PreviewWrapper(source);
        }

        @Override public PreviewWrapper[] newArray(int size) {
          return new PreviewWrapper[size];
        }
      };
}
