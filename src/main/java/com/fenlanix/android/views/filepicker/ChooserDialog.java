package com.fenlanix.android.views.filepicker;

import android.app.AlertDialog;
import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/**
 * File picker dialog over the device storage. It lists the folders and the files whose names
 * match the filter of the current folder; tapping a folder opens it, ".." goes up, and tapping a
 * file hands it to the listener. In folder-only mode the OK button picks the open folder.
 */
public class ChooserDialog {

    public interface Result {
        void onChoosePath(String path, File pathFile);
    }

    private Context context;
    private boolean dirOnly;
    private boolean allowHidden;
    private Pattern filter;
    private File currentDir;
    private int titleRes;
    private int okRes;
    private int cancelRes;
    private Result result;
    private AlertDialog dialog;

    public ChooserDialog with(Context context) {
        this.context = context;
        return this;
    }

    public ChooserDialog withFilterRegex(boolean dirOnly, boolean allowHidden, String regex) {
        this.dirOnly = dirOnly;
        this.allowHidden = allowHidden;
        this.filter = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        return this;
    }

    public ChooserDialog withStartFile(String startFile) {
        File start = new File(startFile);
        this.currentDir = start.isDirectory() ? start : start.getParentFile();
        return this;
    }

    public ChooserDialog withResources(int titleRes, int okRes, int cancelRes) {
        this.titleRes = titleRes;
        this.okRes = okRes;
        this.cancelRes = cancelRes;
        return this;
    }

    public ChooserDialog withChosenListener(Result result) {
        this.result = result;
        return this;
    }

    public ChooserDialog build() {
        if (currentDir == null) {
            currentDir = new File("/");
        }
        dialog = createDialog();
        return this;
    }

    public ChooserDialog show() {
        if (dialog == null) {
            build();
        }
        dialog.show();
        return this;
    }

    /**
     * The entries of the current folder: ".." first (unless at the root), then folders, then the
     * matching files, each group sorted by name.
     */
    List<File> listEntries() {
        List<File> dirs = new ArrayList<>();
        List<File> files = new ArrayList<>();
        File[] children = currentDir.listFiles();
        if (children != null) {
            Arrays.sort(children);
            for (File child : children) {
                if (!allowHidden && child.getName().startsWith(".")) {
                    continue;
                }
                if (child.isDirectory()) {
                    dirs.add(child);
                } else if (!dirOnly && (filter == null || filter.matcher(child.getName()).matches())) {
                    files.add(child);
                }
            }
        }
        List<File> entries = new ArrayList<>();
        if (currentDir.getParentFile() != null) {
            entries.add(currentDir.getParentFile());
        }
        entries.addAll(dirs);
        entries.addAll(files);
        return entries;
    }

    AlertDialog createDialog() {
        final List<File> entries = listEntries();
        final boolean hasParent = currentDir.getParentFile() != null;
        String[] names = new String[entries.size()];
        for (int i = 0; i < names.length; i++) {
            File entry = entries.get(i);
            names[i] = hasParent && i == 0 ? ".." : entry.getName() + (entry.isDirectory() ? "/" : "");
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (titleRes != 0) {
            builder.setTitle(context.getString(titleRes) + "\n" + currentDir.getPath());
        }
        builder.setItems(names, (d, which) -> {
            File chosen = entries.get(which);
            if (chosen.isDirectory()) {
                currentDir = chosen;
                dialog.dismiss();
                dialog = createDialog();
                dialog.show();
            } else {
                dialog.dismiss();
                if (result != null) {
                    result.onChoosePath(chosen.getAbsolutePath(), chosen);
                }
            }
        });
        if (dirOnly) {
            builder.setPositiveButton(okRes != 0 ? context.getString(okRes) : "OK", (d, which) -> {
                if (result != null) {
                    result.onChoosePath(currentDir.getAbsolutePath(), currentDir);
                }
            });
        }
        builder.setNegativeButton(cancelRes != 0 ? context.getString(cancelRes) : "Cancel", (d, which) -> d.dismiss());
        return builder.create();
    }
}
