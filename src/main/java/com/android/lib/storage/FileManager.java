package com.android.lib.storage;

import android.os.Environment;

import com.android.lib.utils.Logger;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FileManager {

    private static final char DIRECTORY_SEPARATOR = '/';
    private static final char EXTENSION_SEPARATOR = '.';
    private static final String TAG = "FileManager ";
    /**
     * This is resolved once, when the class loads, from the external storage root; setLogDir
     * replaces it.
     */
    private static File logsDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Logs"); 
    private static FileManager fileManager = null;
    private boolean addDirFailed = false;

    /**
     * The lazy creation is not synchronized, so two threads calling at once may each get a
     * separate instance.
     */
    public static FileManager getInstance() {
        if(fileManager == null)
            fileManager = new FileManager();
        return fileManager;
    }

    /**
     * The result of mkdirs is ignored, so the returned directory may not exist.
     */
    public File getDir(File file) {
        if (!file.exists()) 
            file.mkdirs();
        return file.getAbsoluteFile();
    }

    public File getSubDir(File root, String subFileName) {
        File subFile = new File(getDir(root),subFileName);
        if (!subFile.exists()) 
            subFile.mkdirs();
        return subFile.getAbsoluteFile();
    }

    public File getLogDir() {
        return logsDir;
    }

    public void setLogDir(File root, String subFolderName) {
        File subFile = new File(getDir(root),subFolderName);
        if (!subFile.exists()) 
            subFile.mkdirs();
        logsDir = subFile;
    }

    public void createLogFiles(String FileName, String Data){// create the log files.
        try {
            File txtFile = new File(getDir(logsDir), FileName + ".txt");
            writeTextFile(txtFile, Data);
        } catch (Exception e) {
            Logger.e(TAG, "createLogFiles:- ", false);
        }
    }

    public void writeTextFile(File txtFile, String Data) { // append the data in to existing log file.
        try {
            // Append mode: each call adds Data plus a line separator to the end of any existing
            // file.
            BufferedWriter out = new BufferedWriter(new FileWriter(txtFile, true));
            try {
                out.write(Data);
                out.newLine();
            } finally {
                out.close();
            }
        } catch (Exception e) {
            Logger.e(TAG, "writeTextFile:- ", false);
        }
    }

    public boolean compressFolder(File inputFolder, File outZipFile){
        boolean flag = false;
        try {
            ZipOutputStream out = new ZipOutputStream(new FileOutputStream(outZipFile));
            // The flag is reset for each call and any nested addDir failure sets it. The result is
            // true only if the walk found no error and the stream closed. Because it is an
            // instance field, compressions running at the same time share it.
            addDirFailed = false;
            addDir(inputFolder, out);
            out.close();
            flag = !addDirFailed;
        } catch (IOException ioEx) {
            Logger.e(TAG, "compressFolder:- "+ioEx.getMessage(), true);
        } catch(Exception ex) {
            Logger.e(TAG, "compressFolder:- "+ex.getMessage(), true);
        }
        return flag;
    }

    public void addDir(File inputFolder, ZipOutputStream out) {
        try {
            FileInputStream in;
            File[] files = inputFolder.listFiles();
            byte[] tmpBuf = new byte[1024];
            int i, len = 0;

            // listFiles returns null for a non-directory, and the resulting exception marks the
            // compression as failed.
            for(i = 0; i < files.length; i++) {

                if(!files[i].isDirectory()) {
                    in = new FileInputStream(files[i].getAbsolutePath());
                    // Entry names are absolute paths, so the archive keeps the full path from the
                    // filesystem root.
                    out.putNextEntry(new ZipEntry(files[i].getAbsolutePath()));
                    while((len = in.read(tmpBuf)) > 0) 
                        out.write(tmpBuf, 0, len);
                    out.closeEntry();
                    in.close();
                } else 
                    addDir(files[i], out);
            }
        } catch (IOException ioEx) {
            // A failure ends the walk of this folder only; the parent call's loop goes on with its
            // next file.
            addDirFailed = true;
            Logger.e(TAG, "addDir:- "+ioEx.getMessage(), true);
        } catch(Exception ex) {
            addDirFailed = true;
            Logger.e(TAG, "addDir:- "+ex.getMessage(), true);
        }
    }


    public void deleteRecursive(File fileOrDirectory) {
        try {
            // listFiles can return null, which throws; the catch only logs it, so the walk stops
            // at that point.
            if (fileOrDirectory.isDirectory())
                for (File child : fileOrDirectory.listFiles())
                    deleteRecursive(child);
            fileOrDirectory.delete();
        } catch(Exception e) {
            Logger.e(TAG, "deleteRecursive :- ", e, true);
        }

    }


    public static String removeExtension(String filename) {
        if (filename == null) 
            return null;
        int index = indexOfExtension(filename);
        if (index == -1) 
            return filename;
        else 
            return filename.substring(0, index);
    }


    public static String getExtension(String filename) {
        if (filename == null) 
            return null;
        int index = indexOfExtension(filename);
        // The extension keeps its leading dot; a name without one gives "" and null gives null.
        if (index == -1) 
            return "";
        else 
            return filename.substring(index);
    }

    public static int indexOfExtension(String filename) {

        if (filename == null) 
            return -1;

        // For "dir/file.tar.gz" the result is 12, so getExtension gives ".gz". For "a.b/c" the '/'
        // at 3 comes after the '.' at 1, so the result is -1. Only '/' counts as a separator.
        int extensionPos = filename.lastIndexOf(EXTENSION_SEPARATOR);
        int lastDirSeparator = filename.lastIndexOf(DIRECTORY_SEPARATOR);

        if (lastDirSeparator > extensionPos) {
            Logger.e(TAG, "A directory separator appears after the file extension, assuming there is no file extension", false);
            extensionPos = -1;
        }
        
        return extensionPos;
    }

}
