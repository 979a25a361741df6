/*
 * Lists three fixed font directories without descending into subfolders, runs each entry through
 * one reused FontNameReader and maps its absolute path to the name read. Entries with no readable
 * name are left out, and an empty result comes back as null.
 */
package unnamed;

import java.io.File;
import java.util.HashMap;

public class FontScanner
{
  private static final String[] FONT_PATH_ARRAY = new String[]
  {
    "/system/fonts",
    "/system/font",
    "/data/fonts",
  };

  public static HashMap<String, String> scanFontFiles()
  {
    HashMap<String, String> fontMap = new HashMap<String, String>();
    FontNameReader fontNameReader = new FontNameReader();

    for (String dirPath : FONT_PATH_ARRAY)
    {
      File dir = new File(dirPath);
      if (dir.exists())
      {
        File[] fileArray = dir.listFiles();
        if (fileArray != null)
        {
          for (File file : fileArray)
          {
            String fontName = fontNameReader.readFamilyName(file.getAbsolutePath());
            if (fontName != null)
              fontMap.put(file.getAbsolutePath(), fontName);
          }
        }
      }
    }

    return (fontMap.isEmpty()) ? null : fontMap;
  }
}
