/*
 * Decides whether the calling module should run when several module descriptors share one assets
 * folder. checkModuleVersion lists the folder. readModuleInfo parses each descriptor XML for a
 * package name and an info class name, and loadModuleInfo reads verCode, priority and isMain from
 * that class by reflection. The caller's own descriptor is then compared with every other one. A
 * descriptor that cannot be read or parsed counts as absent, and the default answer is true.
 */
package com.sh.sdk.shareinstall.core.module;

import android.content.Context;
import android.util.Xml;

import com.sh.sdk.shareinstall.util.ValidationUtils;

import java.io.File;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

/**
 * 描述：模块的优先级： verCode > priority > isMain 版本高的优先级高，版本一样的，优先级大的优先级高，优先级一样的，主模块优先级高
 */

public class ModuleLoader {

    /**
     * 描述：检查模块版本 Check Module Version from assets.
     * Module verCode > Module priority > Module isMain
     */

    public static boolean checkModuleVersion(Context context, String relativePath, String modulePropName) {

        // Returns true (allowed) when there is nothing to compare: no context, no descriptor name,
        // an empty folder or an unreadable own descriptor.
        if (ValidationUtils.isNull(context) || ValidationUtils.isBlank(modulePropName)) {
            return true;
        }

        boolean isAllow = true;

        try {
            String[] files = context.getAssets().list(relativePath);

            if (ValidationUtils.isEmpty(files)) {
                return isAllow;
            }

            ModuleInfo shareInfo = readModuleInfo(context, relativePath + File.separator + modulePropName);
            if (ValidationUtils.isNull(shareInfo)) {
                return isAllow;
            }

            for (int i = 0; i < files.length; i++) {
                String fileName = files[i];

                if (fileName.equals(modulePropName)) {
                    continue;
                }

                ModuleInfo moduleInfo = readModuleInfo(context, relativePath + File.separator + fileName);

                if (ValidationUtils.isNull(moduleInfo)) {
                    continue;
                }

                // Another module wins with a higher verCode; with an equal verCode it wins on
                // higher priority, and on equal priority too unless the caller is main. Own (2, 5,
                // main) against another (2, 5, not main) stays allowed, while own (2, 5, not main)
                // against another (2, 5, main) is refused; the first winner ends the scan.
                if (moduleInfo.getVerCode() > shareInfo.getVerCode()) {
                    isAllow = false;
                    break;
                } else if (moduleInfo.getVerCode() >= shareInfo.getVerCode()) {

                    if (moduleInfo.getPriority() > shareInfo.getPriority()) {
                        isAllow = false;
                        break;
                    } else if (moduleInfo.getPriority() >= shareInfo.getPriority() && !shareInfo.isMain()) {
                        isAllow = false;
                        break;
                    }
                }
            }

        } catch (Exception e) {
            // ignore
        }

        // The loop breaks as soon as isAllow turns false, so an exception can only occur while it
        // is still true, and failures end in true.
        return isAllow;
    }

    /**
     * 描述：读取模块信息 Load verCode priority isMain configuration.
     */
    private static ModuleInfo readModuleInfo(Context context, String resPath) {

        String packageName = "";
        String fcn = "";

        try (InputStream is = context.getAssets().open(resPath)) {
            XmlPullParser xmlPullParser = Xml.newPullParser();
            xmlPullParser.setInput(is, "utf-8");
            int event = xmlPullParser.getEventType();

            while (event != XmlPullParser.END_DOCUMENT) {

                switch (event) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        // Only <control> tags matter: name="pn" supplies the package name and
                        // name="fcn" the full class name, each from the code attribute; a later
                        // duplicate overwrites an earlier one.
                        if ("control".equals(xmlPullParser.getName())) {
                            String name = xmlPullParser.getAttributeValue(null, "name");
                            String value = xmlPullParser.getAttributeValue(null, "code");
                            if ("pn".equals(name)) {
                                packageName = value;
                            } else if ("fcn".equals(name)) {
                                fcn = value;
                            }
                        }
                        break;
                }

                event = xmlPullParser.next();
            }

            // The info class must lie inside the declared package, e.g. pn "com.a" with fcn
            // "com.a.ModInfo"; a missing code attribute leaves null here, and the exception that
            // follows also yields null.
            if (!fcn.startsWith(packageName) || ValidationUtils.isBlank(fcn) || ValidationUtils.isBlank(packageName)) {
                return null;
            }

        } catch (Exception e) {

            return null;
        }

        return loadModuleInfo(fcn);
    }

    /**
     * 描述：解析文件加载版本 Load verCode priority isMain form module info className.
     */
    private static ModuleInfo loadModuleInfo(String fullClassName) {
        if (ValidationUtils.isBlank(fullClassName)) {
            return null;
        }
        try {
            ModuleInfo info = new ModuleInfo();
            Class<?> clazz = Class.forName(fullClassName);
            // Needs a no-argument constructor, and the three fields must be declared on that class
            // itself and readable from here without setAccessible; otherwise the exception returns
            // null and the descriptor is ignored.
            Object object = clazz.getDeclaredConstructor().newInstance();
            info.setVerCode(clazz.getDeclaredField("verCode").getInt(object));
            info.setPriority(clazz.getDeclaredField("priority").getInt(object));
            info.setMain(clazz.getDeclaredField("isMain").getBoolean(object));
            return info;
        } catch (Exception e) {
            return null;
        }
    }
}
