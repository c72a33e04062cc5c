/*
 * Backs an album picker by querying the media store for JPEG, PNG, JPG and BMP images on an IO
 * thread, grouping them by parent folder, and handing the folders to the view on the main thread.
 * Selection lives in selectedItems, where each photo's count is its 1-based place in selection
 * order; select and unselect keep those numbers in step and refresh the view. createDocs turns
 * chosen photos into Doc records, saves a processed copy of each image, inserts all records in one
 * transaction and reports them to the view. The loading flag is set by loadAlbums and cleared by
 * release, and it decides whether a late folder result is still shown.
 */
package app.scanner.album;

import app.scanner.MyApplication;
import abc.scanner.entity.Doc;
import abc.scanner.filter.FilterManager;
import abc.scanner.util.DateUtil;
import abc.scanner.util.FileUtil;
import abc.scanner.util.ImageUtil;
import abc.scanner.util.Logger;
import abc.scanner.util.ToastUtils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.itextpdf.text.PageSize;
import com.ruelaparicio.smartscanner.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AlbumManager implements AlbumPresenter {

    private final String TAG = AlbumManager.class.getSimpleName();
    /**
     * One filter instance is reused for every folder listed in queryAlbums.
     */
    private ImageFileFilter fileFilter = new ImageFileFilter();

    private final AlbumView view;
    /**
     * Read on the main thread when a folder result arrives, so calling release() before delivery
     * drops that result.
     */
    private boolean loading = false;

    /**
     * 当前已选择的图片，点击选中，再次点击取消
     */
    private List<AlbumPhoto> selectedItems;

    /**
     * Registers itself with the view at construction, so the view can call back into this
     * presenter at once.
     */
    public AlbumManager(AlbumView view) {
        this.view = view;
        this.view.setPresenter(this);
        selectedItems = new ArrayList<>();
    }

    @Override
    public void select(AlbumPhoto item) {
        item.selected = true;
        selectedItems.add(item);
        // Count is read after the add, so it equals the new list size; the third photo selected
        // gets 3.
        item.count = selectedItems.size();
        view.refresh();
    }

    @Override
    public void release() {
        loading = false;
    }

    /**
     * Finds the photo by path, removes it and renumbers every photo after it so the counts stay
     * 1-based and gap-free. With A(1), B(2), C(3), unselecting B leaves C with count 2.
     */
    @Override
    public void unselect(AlbumPhoto photo) {

        boolean next = false;
        for (int i = 0; i < selectedItems.size(); i++) {
            if (!next) {
                if (selectedItems.get(i).path.equals(photo.path)) {
                    photo.selected = false;
                    photo.count = 0;
                    selectedItems.remove(photo);
                    // The removal shifts the next photo into slot i, and stepping back makes the
                    // loop visit that slot so the photo there is renumbered to i + 1.
                    i--;
                    next = true;
                }
            } else {
                selectedItems.get(i).count = i + 1;
            }
        }

        view.refresh();
    }

    /**
     * Returns a new list holding the same photo objects, so changing the returned list leaves the
     * selection unchanged.
     */
    public List<AlbumPhoto> getSelectedItems() {
        List<AlbumPhoto> result = new ArrayList<>(selectedItems.size());
        // Fills the list with nulls first because Collections.copy needs the destination's size,
        // not just its capacity, to match the source.
        Collections.addAll(result, new AlbumPhoto[selectedItems.size()]);
        Collections.copy(result, selectedItems);
        return result;
    }

    /**
     * 根据所选图片创建文档对象，处理后保存图片并写入数据库
     */
    public void createDocs(final List<AlbumPhoto> photos, final Doc template,
                           final boolean autoFilter)
    {
        io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<ArrayList<Doc>>() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<ArrayList<Doc>> e) {

                // A null or empty list still emits an empty list, so the view always gets
                // onAlbumSaved.
                if (photos != null && photos.size() >= 1) {
                    ArrayList<Doc> docList = new ArrayList<>();
                    long createTime = System.currentTimeMillis();
                    String timeString = DateUtil.formatTime(createTime);

                    // Positions count down from now plus the photo count. Three photos at time T
                    // get T+3, T+2 and T+1, so the first selected photo has the highest position.
                    // Skipped photos take no position.
                    long position = System.currentTimeMillis() + photos.size();
                    for (AlbumPhoto photo : photos) {

                        if (TextUtils.isEmpty(photo.path))
                            continue;

                        Doc doc = new Doc();
                        doc.originPath = photo.path;
                        doc.createTime = createTime;
                        doc.folderName = "file " + timeString;
                        // When a template is given, the new docs take its creation time and folder
                        // name and join that group instead of starting a new one.
                        if (template != null) {
                            doc.createTime = template.createTime;
                            doc.folderName = template.folderName;
                        }
                        doc.setPosition(position--);
                        File outputFile;
                        Bitmap cropBitmap;
                        Logger.logDebug(TAG, "autoFilter:" + autoFilter);
                        if (autoFilter) {
                            long autoStart = System.currentTimeMillis();
                            // 经自动处理过的bitmap
                            cropBitmap = FilterManager.autoFilterFromPath(MyApplication
                                            .getInstance(),
                                                    doc.originPath

                            );
                            Logger.logDebug(TAG, "autoFilter each:" + (System.currentTimeMillis() -
                                autoStart));

                            outputFile = new File(FileUtil.getCameraDir(), "crop_" + System
                                    .currentTimeMillis());
                            // 裁剪的图片路径
                        } else {
                            // Without auto filtering, the image is loaded with iText's A3 page
                            // width as the size argument.
                            cropBitmap = ImageUtil.loadBitmap(doc.originPath, (int) PageSize.A3.getRight
                                    ());
                            outputFile = new File(FileUtil.getCameraDir(), "crop_" + System
                                    .currentTimeMillis());
                        }

                        // The EXIF rotation is applied after loading or filtering, and the rotated
                        // copy is what gets saved when the angle is not zero.
                        int angle = ImageUtil.getExifRotation(doc.originPath);

                        Bitmap rotatedBitmap = null;
                        if (angle != 0) {
                            rotatedBitmap = ImageUtil.rotateBitmap
                                    (cropBitmap, angle);
                        }
                        FileUtil.saveBitmap(outputFile, rotatedBitmap == null ?
                            cropBitmap : rotatedBitmap);

                        // Both bitmaps are recycled right after saving, so only one photo's
                        // bitmaps are held in memory at a time.
                        cropBitmap.recycle();
                        if (rotatedBitmap != null) {
                            rotatedBitmap.recycle();
                        }

                        // cropPath is set only when the save produced a file; otherwise the doc is
                        // stored with just its originPath.
                        if (outputFile.exists()) {
                            Logger.logDebug(TAG, "file exists");
                            doc.cropPath = outputFile.getAbsolutePath();
                        }
                        docList.add(doc);
                    }
                    // All docs are inserted in a single transaction after the loop.
                    MyApplication.getInstance().getDatabase().getDocDao()
                                 .insertInTx(docList);

                    e.onNext(docList);
                } else e.onNext(new ArrayList<Doc>());

            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<ArrayList<Doc>>() {
                    @Override
                    public void accept(ArrayList<Doc> docs) {
                        view.onAlbumSaved(docs);
                    }
                });
    }

    @Override
    public void loadAlbums(final Context context, final AlbumView albumView) {
        // Set before subscribing, so a result can reach the view only while this stays true.
        loading = true;
        io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<List<AlbumFolder>>() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<List<AlbumFolder>> e) {
                e.onNext(queryAlbums(context));
                e.onComplete();
            }
        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<List<AlbumFolder>>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {

                    }

                    @Override
                    public void onNext(List<AlbumFolder> albums) {
                        // The null check on albumView guards the callback, because the view passed
                        // here may differ from the one given to the constructor.
                        if (loading && albumView != null)
                            albumView.showFolders(albums);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loading && albumView != null)
                            ToastUtils.showToast(context, R.string.album_load_fail);
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Rows come back newest datetaken first. Each folder is therefore first met through its newest
     * photo, and folders are ordered by that photo, except that a folder named Camera is moved to
     * the front.
     */
    private List<AlbumFolder> queryAlbums(final Context context) {
        List<AlbumFolder> albums = new ArrayList<>();
        Uri queryUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = context.getContentResolver()
                               .query(queryUri, null, "mime_type=? or mime_type=? " +
                                                      "or mime_type=? or mime_type=?",
                new String[]{"image/jpeg", "image/png", "image/jpg", "image/bmp"},
                "datetaken DESC");
        List<String> doneFolder = new ArrayList<>();

        // A null cursor yields an empty folder list rather than an error.
        if (cursor == null) {
            return albums;
        }

        try {
            while (cursor.moveToNext()) {
                final String path = cursor.getString(cursor.getColumnIndex
                        (MediaStore.Images.Media.DATA));
                File parentFile = new File(path).getParentFile();
                if (parentFile == null)
                    continue;

                String parentPath = parentFile.getAbsolutePath();
                String parentName = parentFile.getName();

                // Each folder is built only once, from the first row that points into it.
                if (doneFolder.contains(parentPath))
                    continue;

                doneFolder.add(parentPath);
                final AlbumFolder albumFolder = new AlbumFolder(parentName, parentPath);
                // 这个相册下的所有照片
                File[] tempFiles = parentFile.listFiles(fileFilter);
                // listFiles returns null when the folder cannot be listed, and such folders are
                // left out.
                if (tempFiles == null) continue;

                List<File> fileEntityList = new ArrayList<>(tempFiles.length);
                Collections.addAll(fileEntityList, tempFiles);

                // 排序
                Collections.sort(fileEntityList, new Comparator<File>() {
                    @Override
                    public int compare(File o1, File o2) {
                        if (o1 == null || o2 == null)
                            return 0;

                        if (!o1.exists() || !o2.exists()) {
                            return 0;
                        }
                        if (o1.canRead() && o2.canRead() && o1.isFile() && o2
                                .isFile()) {
                            long time1 = o1.lastModified();
                            long time2 = o2.lastModified();
                            if (time1 == time2)
                                return 0;
                            else
                                return time2 > time1 ? 1 : -1;
                        }

                        return 0;
                    }
                });
                List<String> fileNames = new ArrayList<>();
                for (File file : fileEntityList) {
                    fileNames.add(file.getName());
                }
                // 本相册中照片全部加到相册下的list
                albumFolder.fileNames.addAll(fileNames);
                // Matched without regard to case and inserted at index 0, so if several folders
                // are named Camera, the last one found ends up first.
                if (albumFolder.name.equalsIgnoreCase("Camera")) {
                    albums.add(0, albumFolder);
                } else albums.add(albumFolder);
            }
        } finally {
            // The cursor is closed even when reading a row throws.
            cursor.close();
        }

        return albums;

    }
}
