package eie;

import cxGd.AFm5I_2;
import cxGd.FKq_2;

/**
 * Stand-in for the Facebook SDK's dialog: hSsYqFu7 registers the result callback with a callback
 * manager, Rxv0n shows the content.
 */
public interface ljtN0D0_2<CONTENT, RESULT> {
    void hSsYqFu7(AFm5I_2 callbackManager, FKq_2<RESULT> callback);

    void Rxv0n(CONTENT content);
}
