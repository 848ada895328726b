/*
 * Writes stored app detail data as a JavaScript file in app storage and copies it into a
 * customscript folder. It also opens the system Wi-Fi settings. appDetailjsFileCreation writes
 * appdetail/Appdetail.js as a "var appDetail = " assignment of the stored appDetailText, then
 * copies it through appDetailjsFileInAppFolder. updateDarkThemeInJs later rewrites or appends a
 * ThemeStatus variable in the same source file. It then copies the file again, but only if the
 * destination folders and file already exist. The static appdetailroot field passes the source
 * path from the creation method to the copy helper.
 */
package com.mivonia.veterinary.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.mivonia.veterinary.ProfessionalApplication;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class FileUtils {
    /**
     * Holds the source file that appDetailjsFileInAppFolder copies from; appDetailjsFileCreation
     * sets it before each call to that helper.
     */
    private static File appdetailroot;

    public static void appDetailjsFileCreation(Context context) {
        StorageUtil storageUtil = StorageUtil.getInstance(context);
        // getFilesDirectory is the shared root for both the appdetail source folder and the copied
        // file.
        File dir = new File(ProfessionalApplication.getFilesDirectory(), "appdetail");
        if (!dir.exists()) {
            dir.mkdirs();
        }

        appdetailroot = new File(dir.getAbsolutePath(), "Appdetail.js");
        // In both branches FileWriter truncates the file, so it ends up holding exactly the prefix
        // plus the current appDetailText, not appended to older content.
        if (!appdetailroot.exists()) {
            BufferedWriter output = null;
            try {
                appdetailroot.createNewFile();
                output = new BufferedWriter(new FileWriter(appdetailroot));
                output.write("var appDetail = ");
                output.write(storageUtil.getString("appDetailText"));

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (output != null) {
                    try {
                        output.close();
                        // The copy runs after close, so the buffered text is on disk before it is
                        // copied. If the writer never opened, output stays null and no copy is
                        // made.
                        appDetailjsFileInAppFolder();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            BufferedWriter output = null;
            try {

                output = new BufferedWriter(new FileWriter(appdetailroot));
                output.write("var appDetail = ");
                output.write(storageUtil.getString("appDetailText"));
                appDetailjsFileInAppFolder();

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (output != null) {
                    try {
                        output.close();
                        appDetailjsFileInAppFolder();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private static void appDetailjsFileInAppFolder() {
        File dir = new File(ProfessionalApplication.getFilesDirectory(), "MSDVetProfessionalVersion");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File destfolder = new File(dir.getAbsolutePath(), "customscript");
        File destfile = new File(destfolder.getAbsolutePath(), "Appdetail.js");
        // Either way the destination's content is replaced by a copy of appdetailroot. I/O errors
        // are printed and not rethrown, so callers cannot tell whether the copy happened.
        if (!destfile.exists()) {
            try {
                destfile.createNewFile();
                org.apache.commons.io.FileUtils.copyFile(appdetailroot, destfile);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            try {
                org.apache.commons.io.FileUtils.copyFile(appdetailroot, destfile);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void openWifiSettings(Context context){
        // From API level 29 the Wi-Fi settings panel is shown; older versions start the settings
        // app's Wi-Fi screen through an explicit component. FLAG_ACTIVITY_NEW_TASK lets a context
        // that is not an Activity start either one.
        if (Build.VERSION.SDK_INT >= 29) {
            Intent intent = new Intent(Settings.Panel.ACTION_WIFI);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(Intent.ACTION_MAIN, null);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            ComponentName cn = new ComponentName("com.android.settings", "com.android.settings.wifi.WifiSettings");
            intent.setComponent(cn);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static void updateDarkThemeInJs(boolean isChecked) {
        try {
            // Checked maps to "Dark" and unchecked to an empty ThemeStatus value. An IOException
            // reaches callers as an unchecked RuntimeException.
            updateThemeStatusInJs(isChecked? "Dark": null);
        } catch (IOException e) {
            throw new RuntimeException("Failed while update dark mode status on JS : " + e.getMessage(), e);
        }
    }

    /**
     * Description:
     * Update theme status in appdetail/Appdetail.js and copy the file to the
     * customscript folder of the app folder, if it is there
     */
    private static void updateThemeStatusInJs(String themeStatus) throws IOException {
        File appdetailfolder = new File(ProfessionalApplication.getFilesDirectory(), "appdetail");
        // Returns quietly when the source folder or file is missing, so calling this before
        // appDetailjsFileCreation changes nothing.
        if(!appdetailfolder.exists())
            return;
        File appdetailfile = new File(appdetailfolder.getAbsolutePath(), "Appdetail.js");
        if(!appdetailfile.exists())
            return;
        final String fileString = org.apache.commons.io.FileUtils.readFileToString(appdetailfile);
        final String updatedJSString;
        if(fileString.contains("var ThemeStatus = ")){
            // Replaces the quoted value in place, for example var ThemeStatus = "" becomes var
            // ThemeStatus = "Dark" when checked.
            updatedJSString = fileString.replaceAll("var ThemeStatus = \".*\"",
                    "var ThemeStatus = \"" + (themeStatus == null? "": themeStatus) + "\"");
        }
        else{
            // On first use, appends the variable on a new line after the existing appDetail
            // assignment.
            updatedJSString = fileString + "\nvar ThemeStatus = \"" + (themeStatus == null? "": themeStatus) + "\"";
        }
        org.apache.commons.io.FileUtils.write(appdetailfile, updatedJSString);
        File srcFile = new File(appdetailfolder.getAbsolutePath(), "Appdetail.js");
        if(!srcFile.exists())
            return;

        // Unlike the creation path, this step never creates folders or files. It refreshes the
        // copy only where one already exists.
        File dir = new File(ProfessionalApplication.getFilesDirectory(), "MSDVetProfessionalVersion");
        if(!dir.exists())
            return;
        File customScriptFolder = new File(dir.getAbsolutePath(), "customscript");
        if(!customScriptFolder.exists())
            return;
        File destinationFile = new File(customScriptFolder.getAbsolutePath(), "Appdetail.js");
        if(!destinationFile.exists())
            return;
        org.apache.commons.io.FileUtils.copyFile(srcFile, destinationFile);
    }
}
