/*
 * Checks, under Robolectric, that the app's packaged Android resources match the manifest, the
 * themes, the dev-server values and the font and image files they were built from. Each test reads
 * through the shared application's Resources and compares either resource ids from the generated R
 * class or the loaded bytes and sizes against expected values.
 */
package com.dallenex.growth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.view.ContextThemeWrapper;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
  /**
   * JUnit builds a new instance per test, so these fields are read again from the Robolectric
   * application for each test.
   */
  private final Application app = RuntimeEnvironment.getApplication();
  private final Resources res = app.getResources();

  @Test
  public void startsWithManifestLabelIconAndTheme() {
    ApplicationInfo info = app.getApplicationInfo();
    assertEquals(res.getString(R.string.app_name), info.loadLabel(app.getPackageManager()).toString());
    assertEquals(R.mipmap.ic_launcher, info.icon);
    assertEquals(R.style.AppTheme, info.theme);
  }

  @Test
  public void everyIdResolvesToItsTypeAndName() throws Exception {
    // Reflection walks each public nested class and its public static fields, so any resource
    // added to the build is checked without editing this test.
    for (Class<?> type : R.class.getClasses()) {
      for (Field field : type.getFields()) {
        int id = field.getInt(null);
        assertEquals(type.getSimpleName(), res.getResourceTypeName(id));
        // Resource entry names may contain dots, while field names use underscores, so the style
        // entry Theme.App.SplashScreen must match the field Theme_App_SplashScreen.
        assertEquals(field.getName(), res.getResourceEntryName(id).replace('.', '_'));
      }
    }
  }

  @Test
  public void themesSetTheirColoursAndDrawables() {
    int[] attrs = {android.R.attr.colorPrimary, android.R.attr.editTextBackground, android.R.attr.windowBackground};
    // The indexes below follow the attrs order: 0 is colorPrimary, 1 is editTextBackground and 2
    // is windowBackground; the default of 0 makes an unset attribute fail.
    TypedArray theme = new ContextThemeWrapper(app, R.style.AppTheme).obtainStyledAttributes(attrs);
    assertEquals(res.getColor(R.color.colorPrimary, null), theme.getColor(0, 0));
    assertEquals(R.drawable.rn_edit_text_material, theme.getResourceId(1, 0));
    TypedArray splash = new ContextThemeWrapper(app, R.style.Theme_App_SplashScreen).obtainStyledAttributes(attrs);
    assertEquals(R.color.splashscreen_background, splash.getResourceId(2, 0));
  }

  @Test
  public void devServerValuesAreFoundByName() {
    String pkg = app.getPackageName();
    // The lookup by name must return the same id as the R field.
    assertEquals(R.integer.react_native_dev_server_port, res.getIdentifier("react_native_dev_server_port", "integer", pkg));
    assertEquals(R.string.react_native_dev_server_ip, res.getIdentifier("react_native_dev_server_ip", "string", pkg));
    assertEquals(8081, res.getInteger(R.integer.react_native_dev_server_port));
    assertEquals("localhost", res.getString(R.string.react_native_dev_server_ip));
  }

  @Test
  public void fontsAndIconsComeFromTheirPackages() throws Exception {
    File fonts = new File("node_modules/@expo/vector-icons/build/vendor/react-native-vector-icons/Fonts");
    for (File font : fonts.listFiles()) {
      // Lowercasing runs before the suffix is removed, so "Abc.TTF" becomes "abc", which is then
      // appended to the raw-field prefix.
      String name = font.getName().toLowerCase().replace(".ttf", "");
      int id = R.raw.class.getField("node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_" + name).getInt(null);
      // Compares whole byte arrays, so the packaged font must match the file exactly.
      assertArrayEquals(Files.readAllBytes(font.toPath()), res.openRawResource(id).readAllBytes());
    }
    File icon = new File("node_modules/@react-navigation/elements/lib/module/assets/back-icon.png");
    int id = R.drawable.node_modules_reactnavigation_elements_lib_module_assets_backicon;
    // Only the decoded width is compared, not the pixel data.
    assertEquals(ImageIO.read(icon).getWidth(), res.getDrawable(id, null).getIntrinsicWidth());
    assertEquals(1, res.getDrawable(R.drawable.splashscreen_logo, null).getIntrinsicWidth());
  }
}
