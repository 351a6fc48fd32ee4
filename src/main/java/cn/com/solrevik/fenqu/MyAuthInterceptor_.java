/*
 * Context-holding subclass of MyAuthInterceptor. getInstance_ builds a new instance on every call,
 * so each caller gets its own interceptor that holds the context it passed.
 */
package cn.com.solrevik.fenqu;

import android.app.Activity;
import android.content.Context;

public final class MyAuthInterceptor_
    extends MyAuthInterceptor
{

    private Context context_;

    private MyAuthInterceptor_(Context context) {
        context_ = context;
    }

    public void afterSetContentView_() {
        if (!(context_ instanceof Activity)) {
            return ;
        }
    }

    public static MyAuthInterceptor_ getInstance_(Context context) {
        return new MyAuthInterceptor_(context);
    }

}
