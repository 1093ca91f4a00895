/*
 * Holds diagnostics for native libraries. check uses reflection to reach the system class loader's
 * pathList and looks up the nativeLibraryDirectories field of DexPathList. test lists the distinct
 * shared-object paths mapped into this process and logs them through LogUtil. Both print or drop
 * exceptions instead of throwing them.
 */
package com.dalrevo.jzvd.utils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

public class SoChecker {

    public static void check() {
        try {
            ClassLoader classLoader = ClassLoader.getSystemClassLoader();
            if (classLoader != null) {
                Class<?> baseDexClassLoaderClass = classLoader.getClass().getSuperclass();
                if (baseDexClassLoaderClass != null) {
                    // BaseDexClassLoader
                    Field pathListField = baseDexClassLoaderClass.getDeclaredField("pathList");
                    // setAccessible is needed because the field is not public; without it, get
                    // would throw IllegalAccessException.
                    pathListField.setAccessible(true);
                    Object pathList = pathListField.get(classLoader);
                    Class<?> dexPathListClass = Class.forName("dalvik.system.DexPathList");
                    Field nativeLibraryDirectoriesField = dexPathListClass.getDeclaredField("nativeLibraryDirectories");
                }
            }
        } catch (NoSuchFieldException exception) {
            exception.printStackTrace();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public static void test() {
        try {
            Set<String> libraries = new HashSet<>();

            String mapsFile = "/proc/" + android.os.Process.myPid() + "/maps";

            try (BufferedReader reader = new BufferedReader(new FileReader(mapsFile))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    // A maps line ends with the mapped path, and the text after the last space
                    // gives it. For example, "... r-xp ... /system/lib64/libc.so" yields
                    // "/system/lib64/libc.so". The set drops repeats, since one library is mapped
                    // in several regions.
                    if (line.endsWith(".so")) {
                        int n = line.lastIndexOf(" ");
                        libraries.add(line.substring(n + 1));
                    }
                }
            }

            LogUtil.e("Ldd 》》》》》》》  " + libraries.size() + " libraries:");

            for (String library : libraries) {
                LogUtil.e("Ldd : 》》》》》》》》》  " + library);
            }
        } catch (IOException e) {
        }
    }

}
