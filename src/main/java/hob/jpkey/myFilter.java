/*
 * Accepts only a file named jtrel.dat in any letter case; the directory is ignored.
 */
package hob.jpkey;

import java.io.File;
import java.io.FilenameFilter;

class myFilter implements FilenameFilter {

 public boolean accept(File dir, String name) {
  if (name.equalsIgnoreCase("jtrel.dat"))
        return true;
      else
        return false;
 } 
}
