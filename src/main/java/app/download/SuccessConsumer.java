/*
 * Rx Consumer bound to one SettableFuture and one template. It completes that future by passing
 * both, with the received list of downloads, to DownloadMakeupHandle.completeWithDownloads.
 */
package app.download;

import com.renvivel.perfectlib.ymk.template.TemplateBundle;
import com.google.common.util.concurrent.SettableFuture;

import io.reactivex.functions.Consumer;

import java.util.List;

/*package*/ final class SuccessConsumer implements Consumer {

    private final SettableFuture future;
    private final TemplateBundle.Info template;

    private SuccessConsumer(SettableFuture future, TemplateBundle.Info template) {
        this.future = future;
        this.template = template;
    }

    public static Consumer create(SettableFuture future, TemplateBundle.Info template) {
        return new SuccessConsumer(future, template);
    }

    @Override
    public void accept(Object in) {
        // The incoming value must be a List; any other type fails the cast before the future is
        // touched.
        MakeupDownloader.DownloadMakeupHandle.completeWithDownloads(future, template, (List) in);
    }
}
