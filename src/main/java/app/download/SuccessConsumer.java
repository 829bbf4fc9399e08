package app.download;

import com.renvivel.perfectlib.ymk.template.TemplateBundle;
import com.renvivel.thirdparty.com.google.common.util.concurrent.e_2;

import util.function.IoConsumer;

import java.util.List;

/*package*/ final class SuccessConsumer implements IoConsumer {

    private final e_2 future;
    private final TemplateBundle.Info template;

    private SuccessConsumer(e_2 future, TemplateBundle.Info template) {
        this.future = future;
        this.template = template;
    }

    public static IoConsumer create(e_2 future, TemplateBundle.Info template) {
        return new SuccessConsumer(future, template);
    }

    @Override
    public void accept(Object in) {
        // Input is the list of finished downloads. It is passed, together with this future and
        // template, to completeWithDownloads.
        MakeupDownloader.DownloadMakeupHandle.completeWithDownloads(future, template, (List) in);
    }
}
