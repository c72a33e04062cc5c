/*
 * Carries the settings a preview screen opens with: a mode number, the docs to show, the start
 * page and whether the docs came from the database. It flattens them into a Parcel so they can
 * travel in an Intent. The Builder fills a fresh instance field by field. The Parcel constructor
 * reads fields back in the same order writeToParcel writes them.
 */
package abc.scanner.preview;

import abc.scanner.entity.Doc;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PreviewOptions implements Parcelable {
  public int mode;
  public List<Doc> docs;
  public int startPosition;
  public boolean fromDatabase;

  public PreviewOptions() {

  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    // The write order is fromDatabase, mode, docs, startPosition, and it must match the Parcel
    // constructor; swapping two writes makes the reads pick up the wrong values. The boolean is
    // stored as one byte, 1 for true.
    dest.writeByte(this.fromDatabase ? (byte) 1 : (byte) 0);
    dest.writeInt(this.mode);
    dest.writeTypedList(this.docs);
    dest.writeInt(this.startPosition);
  }

  protected PreviewOptions(Parcel in) {
    this.fromDatabase = in.readByte() != 0;
    this.mode = in.readInt();
    // Rebuilds the list as an ArrayList through Doc.CREATOR, so the receiver gets new Doc objects
    // rather than the sender's.
    this.docs = in.createTypedArrayList(Doc.CREATOR);
    this.startPosition = in.readInt();
  }

  public static final Parcelable.Creator<PreviewOptions> CREATOR =
      new Parcelable.Creator<PreviewOptions>() {
        @Override public PreviewOptions createFromParcel(Parcel source) {
          return new PreviewOptions(source);
        }

        @Override public PreviewOptions[] newArray(int size) {
          return new PreviewOptions[size];
        }
      };

  public static class Builder {
    int mode;
    List<Doc> docs;
    boolean fromDatabase;
    int startPosition;

    public Builder setMode(int mode) {
      this.mode = mode;
      return this;
    }

    public Builder setStartPosition(int startPosition) {
      this.startPosition = startPosition;
      return this;
    }

    public Builder setDocs(List<Doc> docs) {
      this.docs = docs;
      return this;
    }

    public Builder setFromDatabase(boolean fromDatabase) {
      this.fromDatabase = fromDatabase;
      return this;
    }

    /**
     * Unset builder fields keep Java defaults: mode 0, null docs, start position 0 and false.
     */
    public PreviewOptions build() {
      PreviewOptions options = new PreviewOptions();
      options.mode = this.mode;
      // The list reference is passed on, not copied, so later changes to it show in the built
      // options.
      options.docs = this.docs;
      options.startPosition = this.startPosition;
      options.fromDatabase = this.fromDatabase;
      return options;
    }
  }
}
