/*
 * Builds lists of video entries and video folders for the media screens, by walking the file
 * system with java.io.File and by querying MediaStore for .nomedia marker rows. Each scanning
 * method fills a VideoFileInfo in a fixed order: path first, then formatDateLabel on
 * refreshCreatedTime, which re-reads that path, then a New tag checked against a last-open time,
 * then a FileInfo, then incrementCount. Folder scans produce VideoFolderInfo objects whose count
 * comes from VideoFileFilter. Errors inside a scan are printed and the list built so far is
 * returned, and a stack overflow from deep recursion drops only that branch.
 */
package app.media.model;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.format.DateFormat;

import com.galrito.xvideoplayer.musicplayer.R;

import app.ui.PreferenceHelper;
import com.media.player.filter.VideoFileFilter;
import f.h.b.b.i.d.SharedHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

public class FileScanner {

    /**
     * Returns null for a null or blank path and otherwise a list, possibly empty. Subdirectories
     * are walked only when isSecondaryStorage is true; otherwise they fall to the second branch
     * and are matched by name like files. A lastOpenTime of zero or less disables the New tag.
     */
    public static List<VideoFileInfo> scanFilesRecursive(final Context context, String folderPath, final int sortType, final boolean isSecondaryStorage, final boolean showHiddenFiles, final boolean isFindDuplicate, final long lastOpenTime) {
        if (folderPath == null || "".equals(folderPath.trim())) {
            return null;
        }
        File srcDir = new File(folderPath);
        List<VideoFileInfo> videoFileInfos = new LinkedList<>();
        try {
            // listFiles returns null when the path is not a directory or cannot be read, which
            // ends the scan with an empty list.
            if (!srcDir.exists() || srcDir.listFiles() == null) {
                return videoFileInfos;
            }
            for (File file : srcDir.listFiles()) {
                if (file != null && file.exists() && file.isDirectory() && !file.isHidden() && isSecondaryStorage) {
                    // Subtrees whose absolute path contains /Android/data or whose name starts
                    // with com. are skipped entirely.
                    if (file.getAbsolutePath().lastIndexOf("/Android/data") == -1 && !file.getName().startsWith("com.")) {
                        try {
                            // A StackOverflowError from very deep nesting loses only this subtree;
                            // entries already gathered stay in the list.
                            videoFileInfos.addAll(scanFilesRecursive(context, file.getPath(), sortType, isSecondaryStorage, showHiddenFiles, isFindDuplicate, lastOpenTime));
                        } catch (StackOverflowError e) {
                            // ignore
                        }
                    }
                } else if (file != null && !file.getName().startsWith(".")) {
                    // Only files with one of the known extensions are taken
                    boolean isVideo = false;
                    // Matching is a case-sensitive suffix test, so clip.MP4 matches only if the
                    // upper-case form is in the list.
                    String[] extensions = FileExtensions.EXTENSIONS;
                    int i = extensions.length;
                    int j = 0;
                    while (true) {
                        if (j < i) {
                            if (file.getName().endsWith("." + extensions[j])) {
                                isVideo = true;
                                break;
                            }
                            j++;
                        } else {
                            break;
                        }
                    }
                    if (isVideo) {
                        VideoFileInfo videoFileInfo = new VideoFileInfo();
                        videoFileInfo.fileName = file.getName();
                        videoFileInfo.filePath = file.getPath();
                        videoFileInfo.createdTime = file.lastModified();
                        videoFileInfo.isDirectory = file.isDirectory();
                        // filePath must already be set, because refreshCreatedTime re-reads the
                        // modification time from that path and overwrites createdTime.
                        videoFileInfo.dateLabel = formatDateLabel(videoFileInfo.refreshCreatedTime(), context);


                        // With lastOpenTime 1000, a file modified at 1500 is tagged New and one
                        // modified at 1000 is not; a lastOpenTime of 0 tags nothing.
                        if (lastOpenTime > 0 && videoFileInfo.createdTime > lastOpenTime) {
                            videoFileInfo.newTag = "New";
                        }

                        videoFileInfo.isFindDuplicate = isFindDuplicate;
                        // Duplicate mode builds the FileInfo from the file through readFileInfo;
                        // otherwise only the length, zero and the sort type are passed.
                        // VideoFileInfo.equals compares these infos in duplicate mode, so what
                        // goes in here decides which entries count as duplicates.
                        if (isFindDuplicate) {
                            videoFileInfo.fileInfo = SharedHelpers.readFileInfo(file, sortType);
                        } else {
                            videoFileInfo.fileInfo = SharedHelpers.fileInfo(file.length(), 0L, sortType);
                        }
                        // A fresh entry starts at count 0, so this makes it 1.
                        videoFileInfo.incrementCount();
                        // The entry is built even for a hidden file but is added only when hidden
                        // files are allowed.
                        if (!file.isHidden() || showHiddenFiles) {
                            videoFileInfos.add(videoFileInfo);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception ends the remaining loop; the caller still receives the entries
            // collected before it.
            e.printStackTrace();
        }
        return videoFileInfos;
    }

    /**
     * Finds MediaStore rows with media type 0 whose title contains .nomedia. For each marker that
     * still exists on disk, it lists the non-empty video files in the marker's folder.
     */
    public static ArrayList<VideoFileInfo> getNoMediaFiles(final Context context) {
        final ArrayList<VideoFileInfo> noMediaPaths = new ArrayList<>();
        // The projection and the column lookup both name the _data column, which holds the
        // marker's absolute path.
        Cursor allVideosCursor = context.getContentResolver().query(MediaStore.Files.getContentUri("external"), new String[]{MediaStore.Video.Media.DATA}, MediaStore.Files.FileColumns.MEDIA_TYPE + "=0 AND " + MediaStore.Files.FileColumns.TITLE + " LIKE ?", new String[]{"%.nomedia%"}, null);
        while (allVideosCursor != null && allVideosCursor.moveToNext()) {
            String absolutePath = allVideosCursor.getString(allVideosCursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
            if (absolutePath != null) {
                File file = new File(absolutePath);
                if (file.exists()) {
                    File parentFile = file.getParentFile();
                    if (parentFile.isDirectory()) {
                        File[] filesArray = parentFile.listFiles(new VideoFileFilter());
                        if (filesArray != null && filesArray.length > 0) {
                            for (File subFile : filesArray) {
                                // Zero-length files are left out here, and hidden files are not
                                // filtered.
                                if (subFile.exists() && subFile.length() > 0) {
                                    VideoFileInfo videoFileInfo = new VideoFileInfo();
                                    videoFileInfo.fileName = subFile.getName();
                                    videoFileInfo.filePath = subFile.getPath();
                                    videoFileInfo.createdTime = subFile.lastModified();
                                    videoFileInfo.isDirectory = subFile.isDirectory();
                                    videoFileInfo.dateLabel = formatDateLabel(videoFileInfo.refreshCreatedTime(), context);
                                    // Always false, so these entries compare by path whatever info
                                    // is read below.
                                    videoFileInfo.isFindDuplicate = false;
                                    videoFileInfo.fileInfo = SharedHelpers.readFileInfo(subFile, 0);
                                    videoFileInfo.incrementCount();
                                    noMediaPaths.add(videoFileInfo);
                                }
                            }
                        }
                    }
                }
            }
        }
        // The cursor is closed only after every row has been read.
        if (allVideosCursor != null) {
            allVideosCursor.close();
        }
        return noMediaPaths;
    }

    /**
     * Walks dirPath depth first and returns one VideoFolderInfo per folder that holds at least one
     * file accepted by VideoFileFilter, listing each parent before its subfolders. Returns null
     * for a null or blank path.
     */
    public static List<VideoFolderInfo> scanFolders(final Context context, String dirPath) {
        if (dirPath == null || "".equals(dirPath.trim())) {
            return null;
        }
        File file = new File(dirPath);
        List<VideoFolderInfo> videoFolderInfos = new ArrayList<>();
        // Loaded from the LASTOPENTIME preference once per call, and so again in each recursive
        // call.
        long lastOpenTime = PreferenceHelper.loadLong(context.getApplicationContext(), "LASTOPENTIME");
        try {
            if (file.exists() && file.listFiles() != null) {
                for (File folder : file.listFiles()) {
                    if (folder != null && folder.isDirectory() && !folder.isHidden()) {
                        // Folders matched here are neither listed nor descended into.
                        if (folder.getAbsolutePath().lastIndexOf("/Android/data") != -1 || folder.getName().startsWith("com.")) {

                        } else if (folder.getName().startsWith(".") || folder.list(new VideoFileFilter()) == null || folder.list(new VideoFileFilter()).length <= 0) {
                            try {
                                if (folder.getPath() != null) {
                                    videoFolderInfos.addAll(scanFolders(context, folder.getPath()));
                                }
                            } catch (StackOverflowError e) {
                            }

                        } else {
                                VideoFolderInfo videoFolderInfo = new VideoFolderInfo();
                            // The count covers only direct children accepted by the filter, not
                            // videos in subfolders, and is stored as a string.
                            videoFolderInfo.fileCount = "" + folder.list(new VideoFileFilter()).length;
                            videoFolderInfo.folderName = folder.getName();
                            videoFolderInfo.folderPath = folder.getPath();
                            videoFolderInfo.lastModified = folder.lastModified();
                            videoFolderInfo.fileSize = folder.length();
                            // Unlike the file scans, this does not check that lastOpenTime is
                            // positive, so the tag depends on the stored value alone.
                            if (videoFolderInfo.lastModified > lastOpenTime) {
                                videoFolderInfo.tag = "New";
                            }
                            videoFolderInfos.add(videoFolderInfo);
                            // The listed folder is searched as well, so nested video folders are
                            // added after it.
                            try {
                                if (folder.getPath() != null) {
                                    videoFolderInfos.addAll(scanFolders(context, folder.getPath()));
                                }
                            } catch (StackOverflowError e) {
                                //ignore
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return videoFolderInfos;
    }

    /**
     * Lists one directory without recursion, keeping only files accepted by VideoFileFilter that
     * are not dot-named. A missing directory or a null listing gives an empty list.
     */
    public static List listFilesInDirectory(Context context, String folderPath, int sortingCriterion, boolean showHiddenFiles, boolean findDuplicate) {
        File srcDir = new File(folderPath);
        List<VideoFileInfo> videoFileInfos = new LinkedList<>();
        long lastOpenTime = PreferenceHelper.loadLong(context.getApplicationContext(), "LASTOPENTIME");
        try {
            if (srcDir.exists()) {
                File[] files = srcDir.listFiles(new VideoFileFilter());
                if (files == null) {
                    return videoFileInfos;
                }
                for (File file : files) {
                    if (file != null && !file.getName().startsWith(".")) {
                        VideoFileInfo videoFileInfo = new VideoFileInfo();
                        videoFileInfo.fileName = file.getName();
                        videoFileInfo.filePath = file.getPath();
                        videoFileInfo.createdTime = file.lastModified();
                        videoFileInfo.isDirectory = file.isDirectory();
                        videoFileInfo.dateLabel = formatDateLabel(videoFileInfo.refreshCreatedTime(), context);
                        // Same New rule as in scanFilesRecursive, checked against the stored
                        // LASTOPENTIME value.
                        if (lastOpenTime > 0 && videoFileInfo.createdTime > lastOpenTime) {
                            videoFileInfo.newTag = "New";
                        }
                        videoFileInfo.isFindDuplicate = findDuplicate;
                        // Even with findDuplicate set, the info comes only from the length, zero
                        // and the sort criterion, so duplicate-mode equality compares these
                        // length-based infos.
                        videoFileInfo.fileInfo = SharedHelpers.fileInfo(file.length(), 0L, sortingCriterion);
                        videoFileInfo.incrementCount();
                        if (!file.isHidden() || showHiddenFiles) {
                            videoFileInfos.add(videoFileInfo);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return videoFileInfos;
    }


    /**
     * Turns a millisecond timestamp into Today, Yesterday, a weekday with day and month within the
     * current year, or the same with the year otherwise. It uses the default time zone, and any
     * exception yields an empty string.
     */
    public static String formatDateLabel(long timestamp, Context context) {
        try {
            Calendar targetCalendar = Calendar.getInstance();
            targetCalendar.setTimeInMillis(timestamp);

            Calendar todayCalendar = Calendar.getInstance();

            if (todayCalendar.get(Calendar.DAY_OF_MONTH) == targetCalendar.get(Calendar.DAY_OF_MONTH) &&
                    todayCalendar.get(Calendar.MONTH) == targetCalendar.get(Calendar.MONTH) &&
                    todayCalendar.get(Calendar.YEAR) == targetCalendar.get(Calendar.YEAR)) {
                return context.getResources().getString(R.string.label_Today);
            }

            // Yesterday needs the same month and year and a day of month exactly one lower. The
            // 14th seen on the 15th qualifies, but the last day of the previous month seen on the
            // 1st falls through to the weekday format.
            if (todayCalendar.get(Calendar.DAY_OF_MONTH) - targetCalendar.get(Calendar.DAY_OF_MONTH) == 1 &&
                    todayCalendar.get(Calendar.MONTH) == targetCalendar.get(Calendar.MONTH) &&
                    todayCalendar.get(Calendar.YEAR) == targetCalendar.get(Calendar.YEAR)) {
                return context.getResources().getString(R.string.label_Yesterday);
            }

            if (todayCalendar.get(Calendar.YEAR) == targetCalendar.get(Calendar.YEAR)) {
                // Android DateFormat renders the pattern in the default locale: a full weekday
                // name, a two-digit day and a short month name.
                return DateFormat.format("EEEE, dd MMM", targetCalendar).toString();
            } else {
                return DateFormat.format("EEEE, dd MMM yyyy", targetCalendar).toString();
            }

        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Like getNoMediaFiles, but returns one VideoFolderInfo per existing .nomedia marker whose
     * folder holds at least one filtered video. fileCount counts those videos, and tag stays
     * empty.
     */
    public static ArrayList<VideoFolderInfo> getNoMediaFolders(final Context context) {
        final ArrayList<VideoFolderInfo> noMediaPaths = new ArrayList<>();
        Cursor allVideosCursor = context.getContentResolver()
                .query(MediaStore.Files.getContentUri("external"),
                        new String[]{MediaStore.Video.Media.DATA},
                        MediaStore.Files.FileColumns.MEDIA_TYPE + "=0 AND " + MediaStore.Files.FileColumns.TITLE + " LIKE ?",
                        new String[]{"%.nomedia%"},
                        null);
        while (allVideosCursor != null && allVideosCursor.moveToNext()) {
            String absolutePath = allVideosCursor.getString(allVideosCursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
            if (absolutePath != null) {
                File file = new File(absolutePath);
                if (file.exists()) {
                    File parentFile = file.getParentFile();
                    if (parentFile.isDirectory()) {
                        File[] filesArray = parentFile.listFiles(new VideoFileFilter());
                        if (filesArray != null && filesArray.length > 0) {
                            VideoFolderInfo videoFolderInfo = new VideoFolderInfo();
                            videoFolderInfo.fileCount = "" + filesArray.length;
                            // Stores the absolute path, whereas scanFolders stores getPath.
                            videoFolderInfo.folderPath = parentFile.getAbsolutePath();
                            videoFolderInfo.fileSize = parentFile.length();
                            videoFolderInfo.folderName = parentFile.getName();
                            videoFolderInfo.lastModified = parentFile.lastModified();
                            noMediaPaths.add(videoFolderInfo);
                        }
                    }
                }
            }
        }
        if (allVideosCursor != null) {
            allVideosCursor.close();
        }
        return noMediaPaths;
    }
}
