/*
 * Stateless singleton passed to doFinally in SkuSetUnit.querySkuSetListAndInsertToDB, so its end
 * line is logged after completion, error or disposal alike.
 */
package sku.set;

import app.prefs.Logger;

import util.function.IoJsonAction;

final class QuerySkuSetEndAction implements IoJsonAction
{
    private static final QuerySkuSetEndAction INSTANCE = new QuerySkuSetEndAction();

    private QuerySkuSetEndAction()
    {
    }

    public static IoJsonAction getInstance()
    {
        return INSTANCE;
    }

    @Override
    public void perform()
    {
        Logger.info("SkuSetUnit", "[querySkuSetListAndInsertToDB] end");
    }
}
