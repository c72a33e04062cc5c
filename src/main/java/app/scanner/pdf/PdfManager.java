/*
 * Queues PdfJobs and writes each one to a PDF with iText on an io thread. Each image gets one page
 * at the chosen size: it is rotated from its EXIF angle, fitted inside the margins and centred.
 * Results go to the job's action or callback on the main thread. The margin and page size are
 * loaded from preferences at class load and persisted by the setters. pending and working are
 * shared by enqueue, the worker loop and the observer. The remaining methods hand finished files
 * or images to other apps through Uris.
 */
package app.scanner.pdf;

import app.scanner.MyApplication;

import abc.scanner.prefs.AppPreferences;
import abc.scanner.util.FileUtil;
import abc.scanner.util.ImageUtil;
import abc.scanner.util.Logger;
import abc.scanner.util.ToastUtils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.pdf.PdfWriter;
import com.ruelaparicio.smartscanner.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PdfManager {
    /**
     * Values are in millimetres, vertical first then horizontal; index 0 is the fallback in
     * loadMargin.
     */
    public static final PageMargin[] margins = new PageMargin[]{
            new PageMargin("No Margin", 0f, 0f),
            new PageMargin("Normal", 25.4f, 31.8f),
            new PageMargin("Narrow", 12.7f, 12.7f)
    };

    /**
     * Index 1 (A4) is the fallback in loadPageSize, so reordering changes the default.
     */
    public static final PageSizeOption[] pageSizes = new PageSizeOption[]{
            new PageSizeOption("A3", PageSize.A3),
            new PageSizeOption("A4", PageSize.A4),
            new PageSizeOption("A5", PageSize.A5),
            new PageSizeOption("B5", PageSize.B5),
            new PageSizeOption("Letter", PageSize.LETTER),
            new PageSizeOption("Legal", PageSize.LEGAL),
            new PageSizeOption("Executive", PageSize.EXECUTIVE)
    };

    private static final String outputDir = FileUtil.getStoragePath();
    /**
     * Static initialisers run in declaration order, so these two fields must stay below margins
     * and pageSizes, which the loaders read.
     */
    private static PageMargin margin = loadMargin();
    private static PageSizeOption pageSize = loadPageSize();

    /**
     * Writes to outputDir/title, using the title verbatim as the file name and overwriting any
     * file of that name. outputPath is set only when every image was added and is cleared if
     * closing fails, so runPending treats a null outputPath as failure.
     */
    private static void writePdf(PdfJob job) {
        ensureOutputDir();
        String outputFileName = job.title;
        String outputFilePath = outputDir+"/"+outputFileName;
        Document document = new Document();
        try {
            // If the stream or writer cannot be created, the method returns before opening the
            // document and leaves outputPath unset.
            PdfWriter.getInstance(document, new FileOutputStream(outputFilePath));
        } catch (FileNotFoundException | DocumentException e) {
            Logger.logException("PDFManager", e);
            return;
        }
        // Set before open() so the size applies from the first page.
        document.setPageSize(pageSize.rect);
        document.open();

        // Images are built once and kept on the job, and missing or null paths are skipped. An
        // error part way through leaves images null, so no page is added.
        if (job.images == null) {
            Logger.logDebug("PDFManager", "create resources:" + job.sourcePaths.length);
            List<Image> images = new ArrayList<>();
            try {
                for (String path : job.sourcePaths) {
                    if (path == null || !new File(path).exists()){
                        continue;
                    }
                    Image image = Image.getInstance(path);
                    float degree = ImageUtil.getExifRotation(path);
                    // EXIF degrees become radians and, when non-zero, are replaced by 2π minus the
                    // angle: 90 degrees becomes 3π/2, turning the image the other way.
                    float rad = (float) (degree / 180f * Math.PI);
                    if (rad!=0){
                        rad = (float) (2 * Math.PI - rad);
                    }
                    image.setInitialRotation(rad);
                    images.add(image);
                }

                job.images = images.toArray(new Image[images.size()]);
            } catch (IOException | DocumentException e) {
                Logger.logException("PDFManager", e);
            }
        }

        if (job.images!=null){
            try {
                for (Image image : job.images) {
                    document.newPage();
                    // The usable area is the page minus the margin on both sides. A 595pt-wide
                    // page with Narrow margins of 12.7mm (36pt each) leaves 523pt; the scaled
                    // image is then centred on the page.
                    float maxWidth = pageSize.rect.getWidth() - mmToPt(margin.hMargin) * 2;
                    float maxHeight = pageSize.rect.getHeight() - mmToPt(margin.vMargin) * 2;
                    image.scaleToFit(maxWidth,
                            maxHeight);
                    image.setAbsolutePosition((pageSize.rect.getWidth() - image.getScaledWidth()) / 2,
                            (pageSize.rect.getHeight() - image.getScaledHeight()) / 2);
                    document.add(image);
                }

                job.outputPath = outputFilePath;
            } catch (DocumentException e) {
                Logger.logException("PDFManager", e);
            }
        }

        // Closing finishes the file; a runtime failure here marks the job as failed.
        try {
            document.close();
        } catch (RuntimeException e) {
            Logger.logException("PDFManager", e);
            job.outputPath = null;
        }
    }

    /**
     * Reads the saved label (default "No Margin"), flags the match as selected and returns it; an
     * unknown label falls back to margins[0]. Flags on the other entries are not cleared here.
     */
    public static PageMargin loadMargin() {
        String marginLabel = AppPreferences.getInstance().getString("pdfMargin", PdfManager.margins[0].label);
        for (PageMargin margin : margins) {
            if (margin.label.equals(marginLabel)) {
                margin.selected = true;
                return margin;
            }
        }
        PdfManager.margins[0].selected = true;
        return PdfManager.margins[0];
    }

    /**
     * Same lookup as loadMargin, keyed by name, with A4 as both the default and the fallback.
     */
    public static PageSizeOption loadPageSize() {
        String pageSizeName = AppPreferences.getInstance().getString(
                "pdfSize", "A4");
        for (PageSizeOption option : pageSizes) {
            if (option.name.equals(pageSizeName)) {
                option.selected = true;
                return option;
            }
        }
        pageSizes[1].selected = true;
        return pageSizes[1];
    }

    /**
     * Shared by enqueue, the io-thread loop and the main-thread observer; working stays true while
     * a run is active.
     */
    private static List<PdfJob> pending = new ArrayList<>();
    private static boolean working = false;

    private static void startIfPending() {
        if (pending.size()>0) {
            runPending();
        }
    }

    /**
     * Empties the queue and resets working so the next enqueue starts a new run.
     */
    public static void clearPending() {
        pending.clear();
        working = false;
    }

    /**
     * Writes queued jobs one by one on an io thread and handles each result on the main thread.
     * The loop rereads pending.size() on every pass, so jobs enqueued while working is true are
     * written in the same run.
     */
    private static void runPending() {
        Observable.create(new ObservableOnSubscribe<PdfJob>() {
            @Override
            public void subscribe(ObservableEmitter<PdfJob> emitter) {
                working = true;
                try {
                    // keeps the PDFException handler reachable for the compiler
                    if (false) {
                        throw (PDFException) null;
                    }
                    for (int i = 0; i < pending.size(); i++) {
                        PdfJob job = pending.get(i);
                        Logger.logDebug("PDFManager", "start create pdf:"+job.title);
                        writePdf(job);
                        Logger.logDebug("PDFManager", "pdf:"+job.title);
                        emitter.onNext(job);
                    }
                    emitter.onComplete();
                } catch (PDFException e) {
                    // Emits the job carried by the exception instead of completing the run.
                    emitter.onNext(e.result);
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<PdfJob>() {
            Disposable subscription;

            @Override
            public void onSubscribe(Disposable disposable) {
                subscription = disposable;
            }

            @Override
            public void onNext(PdfJob job) {

                if (job.action != -1 && job.outputPath != null) {// run the requested action on the finished file
                    // A job with an action is only opened (0) or shared (1), and its callback is
                    // skipped.
                    switch (job.action) {
                        case 0:
                            openPdf(MyApplication.getInstance(), job.outputPath);
                            break;
                        case 1:
                            sharePdf(MyApplication.getInstance(), job.outputPath);
                            break;
                    }
                    return;
                }

                // A failed job reports false, disposes the subscription and empties the queue, so
                // later queued jobs get no callback; a success reports the path and the run goes
                // on.
                if (job.callback != null && working){
                    if (job.outputPath == null){
                        job.callback.onFinished(false, null);
                        subscription.dispose();
                        clearPending();
                    } else {
                        job.callback.onFinished(true, job.outputPath);
                    }
                }
            }

            @Override
            public void onError(Throwable t) {

            }

            @Override
            public void onComplete() {
                // Resets the queue and the flag after the last job so the next enqueue starts a
                // fresh run.
                pending.clear();
                subscription.dispose();
                working = false;
            }
        });
    }

    public static void sharePdf(Context context, String outputPath) {

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);

        Uri uri;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            uri = Uri.fromFile(new File(outputPath));
        } else {
            uri = FileProvider.getUriForFile(MyApplication.getInstance(), MyApplication.getInstance().getPackageName()+".fileprovider", new File(outputPath));
        }
        intent.setType("application/pdf");//设置分享内容的类型
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//临时赋予接收方Uri的访问权限
        context.startActivity(Intent.createChooser(intent, MyApplication.getInstance().getString(R.string.pdf_share)));
    }

    /**
     * Clears every flag, marks the given margin and saves its label under the key that loadMargin
     * reads. If the argument is not an entry of margins, no entry stays selected. It applies to
     * PDFs written afterwards.
     */
    public static void setMargin(PageMargin margin) {
        PdfManager.margin = margin;
        for (PageMargin one : margins) {
            one.selected = false;
        }
        margin.selected = true;
        AppPreferences.getInstance().putString("pdfMargin", margin.label);
    }

    /**
     * Same as setMargin, for page sizes under the "pdfSize" key.
     */
    public static void setPageSize(PageSizeOption size) {
        PdfManager.pageSize = size;
        for (PageSizeOption one : pageSizes) {
            one.selected = false;
        }
        size.selected = true;
        AppPreferences.getInstance().putString("pdfSize", size.name);
    }

    /**
     * Starts a run only when none is active; an active run picks the new job up through its loop.
     */
    public static void enqueue(PdfJob job) {
        pending.add(job);
        if (!working){
            startIfPending();
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because runPending passes the application context rather
     * than an activity. A failure to start, such as no app handling PDFs, is logged and shown as a
     * toast.
     */
    public static void openPdf(Context context, String outputPath) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            uri = Uri.fromFile(new File(outputPath));
        } else {
            uri = FileProvider.getUriForFile(MyApplication.getInstance(), MyApplication.getInstance().getPackageName()+".fileprovider", new File(outputPath));
        }
        intent.setDataAndType(uri, "application/pdf");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//临时赋予接收方Uri的访问权限
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.logException("PDFManager", e);
            ToastUtils.showToast(context, R.string.pdf_error);
        }
    }

    private static void ensureOutputDir() {
        File dir = new File(outputDir);
        if (!dir.exists()) {
            dir.mkdir();
        }
    }

    /**
     * 72 points per inch over 25.4 mm per inch, so 12.7mm gives 36pt.
     */
    private static float mmToPt(float mm) {
        return mm*72/25.4f;
    }

    /**
     * 2.8346457 is 72/25.4, so 72pt gives 25.4mm, the inverse of mmToPt.
     */
    public static float ptToMm(float pt) {
        return pt/2.8346457f;
    }

    /**
     * Shares all the paths in one ACTION_SEND_MULTIPLE chooser, building each Uri the same way
     * sharePdf does.
     */
    public static void shareImages(Context context, String[] paths) {
        ArrayList<Uri> uriList = new ArrayList<>();
        Uri uri;
        for (String file : paths) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                uri = Uri.fromFile(new File(file));
            } else {
                uri = FileProvider.getUriForFile(MyApplication.getInstance(), MyApplication.getInstance().getPackageName()+".fileprovider", new File(file));
            }
            uriList.add(uri);
        }

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList);
        intent.setType("image/*");
        context.startActivity(Intent.createChooser(intent, MyApplication.getInstance().getString(R.string.pdf_share)));
    }
}
