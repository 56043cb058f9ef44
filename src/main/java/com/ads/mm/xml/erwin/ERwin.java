/*
 * Root of the Digester parse: populateDigester registers rules that create an ERwin for the root
 * element in either spelling, copy its FileVersion and Format attributes, and then let Model add
 * its nested rules.
 */
package com.ads.mm.xml.erwin;

import org.apache.commons.digester3.Digester;

public class ERwin {
       private  String fileVersion;
       private  String format;
       private  Model  model;


     /**
      * Both "ERwin" and "erwin" patterns are registered because Digester matches element names
      * case-sensitively; each gets its own object-create and attribute mappings.
      */
     public static void populateDigester(Digester digester) {
             digester.addObjectCreate("ERwin", ERwin.class);
             digester.addSetProperties("ERwin");
             digester.addSetProperties("ERwin", "FileVersion","fileVersion");
             digester.addSetProperties("ERwin", "Format","format");

             digester.addObjectCreate("erwin", ERwin.class);
             digester.addSetProperties("erwin");
             digester.addSetProperties("erwin", "FileVersion","fileVersion");
             digester.addSetProperties("erwin", "Format","format");

         Model.populateDigester(digester);

     }

      @Override
      public String toString() {
          return fileVersion + ", " + format + ", " + model;
      }

      public String getFileVersion() {
        return fileVersion;
      }

      public void setFileVersion(String FileVersion) {
        this.fileVersion = FileVersion;
      }

      public String getFormat() {
        return format;
      }

      public void setFormat(String Format) {
        this.format = Format;
      }

      public Model getModel() {
        return model;
      }

      public void setModel(Model model) {
        this.model = model;
      }


}
