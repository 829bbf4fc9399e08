/*
 * Holds one Template and one name and calls ApplyRecorder.access$8800 with them only when run is
 * called.
 */
package com.renvivel.perfectlib;

final class TemplateRunnable implements Runnable {
   private final com.renvivel.perfectlib.ymk.template.TemplateUtils.Template template;
   private final String name;

   private TemplateRunnable(com.renvivel.perfectlib.ymk.template.TemplateUtils.Template template, String name) {
      this.template = template;
      this.name = name;
   }

   public static Runnable create(com.renvivel.perfectlib.ymk.template.TemplateUtils.Template template, String name) {
      return new TemplateRunnable(template, name);
   }

   @Override
   public void run() {
      // The template and name are fixed at creation, so running the same instance twice repeats
      // the call with the same pair.
      ApplyRecorder.access$8800(this.template, this.name);
   }
}
