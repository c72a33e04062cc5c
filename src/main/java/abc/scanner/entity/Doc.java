/*
 * Holds one scanned document record: its id, folder name, creation time, position, original and
 * cropped image paths, filter type, points, a temporary path and a children count. It implements
 * Parcelable so it can travel in intents; FilterActivity reads it from the "doc" extra.
 * writeToParcel and the Parcel constructor must handle the fields in the same order, and the
 * nullable id is preceded by a flag byte.
 */
package abc.scanner.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Doc implements Parcelable {
  public Long docId;
  public String folderName;
  public long createTime;
  public long position;
  public String originPath;
  public String cropPath;
  /**
   * Defaults to 1 only when the no-argument constructor is used. The seven-argument constructor
   * overwrites it.
   */
  public int filterType = 1;
  public String points;
  public String tempPath;
  /**
   * DocList.add sets this to 1 for the first doc with a given createTime and adds 1 for each later
   * doc that has the same time.
   */
  public int childrenCount;

  public Doc() {
  }

  /**
   * This constructor leaves points, tempPath and childrenCount at their defaults (null, null and
   * 0).
   */
  public Doc(Long id, String folderName, long createTime, long position, String originPath,
      String cropPath, int filterType) {
    this.docId = id;
    this.folderName = folderName;
    this.createTime = createTime;
    this.position = position;
    this.originPath = originPath;
    this.cropPath = cropPath;
    this.filterType = filterType;
  }

  public String getCropPath() {
    return cropPath;
  }

  public int getFilterType() {
    return filterType;
  }

  public String getFolderName() {
    return folderName;
  }

  public void setFolderName(String folderName) {
    this.folderName = folderName;
  }

  public Long getDocId() {
    return docId;
  }

  public void setDocId(Long docId) {
    this.docId = docId;
  }

  public String getOriginPath() {
    return originPath;
  }

  public long getPosition() {
    return position;
  }

  public void setPosition(long position) {
    this.position = position;
  }

  public long getCreateTime() {
    return createTime;
  }

  @Override public String toString() {
    return "Doc{"
        + "id="
        + docId
        + ", folderName='"
        + folderName
        + '\''
        + ", createTime="
        + createTime
        + ", position="
        + position
        + ", originPath='"
        + originPath
        + '\''
        + ", cropPath='"
        + cropPath
        + '\''
        + ", filterType="
        + filterType
        + ", points='"
        + points
        + '\''
        + ", tempPath='"
        + tempPath
        + '\''
        + ", childrenCount='"
        + childrenCount
        + '\''
        + '}';
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    // writeLong cannot take a null Long, so a 0 byte stands for a null id and a 1 byte comes
    // before a real value.
    if (docId == null) {
      dest.writeByte((byte) 0);
    } else {
      dest.writeByte((byte) 1);
      dest.writeLong(this.docId);
    }
    dest.writeString(this.folderName);
    dest.writeLong(this.createTime);
    dest.writeLong(this.position);
    dest.writeString(this.originPath);
    dest.writeString(this.cropPath);
    dest.writeInt(this.filterType);
    dest.writeString(this.points);
    dest.writeString(this.tempPath);
    dest.writeInt(this.childrenCount);
  }

  protected Doc(Parcel in) {
    // The flag byte is read first: 0 leaves docId null, and any other value means a long id
    // follows.
    if (in.readByte() == 0) {
      docId = null;
    } else {
      docId = in.readLong();
    }
    this.folderName = in.readString();
    this.createTime = in.readLong();
    this.position = in.readLong();
    this.originPath = in.readString();
    this.cropPath = in.readString();
    this.filterType = in.readInt();
    this.points = in.readString();
    this.tempPath = in.readString();
    this.childrenCount = in.readInt();
  }

  public static final Creator<Doc> CREATOR = new Creator<Doc>() {
    @Override public Doc createFromParcel(Parcel source) {
      return new Doc(source);
    }

    @Override public Doc[] newArray(int size) {
      return new Doc[size];
    }
  };
}
