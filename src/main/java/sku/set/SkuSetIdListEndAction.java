/*
 * Stateless singleton passed to doFinally in SkuSetUnit.getSkuSetIdListFromServer; it delegates to
 * SkuSetUnit.logGetSkuSetIdListEnd.
 */
package sku.set;

import util.function.IoJsonAction;

final class SkuSetIdListEndAction implements IoJsonAction
{
    private static final SkuSetIdListEndAction INSTANCE = new SkuSetIdListEndAction();

    private SkuSetIdListEndAction()
    {
    }

    public static IoJsonAction getInstance()
    {
        return INSTANCE;
    }

    @Override
    public void perform()
    {
        SkuSetUnit.logGetSkuSetIdListEnd();
    }
}
