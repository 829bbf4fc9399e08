/*
 * Stateless singleton passed to doFinally in SkuSetUnit.queryAndSyncToDB, so its end line is
 * logged whether the pipeline completes, fails or is disposed.
 */
package sku.set;

import app.prefs.Logger;

import util.function.IoJsonAction;

final class QueryAndSyncEndAction implements IoJsonAction
{
    private static final QueryAndSyncEndAction INSTANCE = new QueryAndSyncEndAction();

    private QueryAndSyncEndAction()
    {
    }

    public static IoJsonAction getInstance()
    {
        return INSTANCE;
    }

    @Override
    public void perform()
    {
        Logger.info("SkuSetUnit", "[queryAndSyncToDB] end");
    }
}
