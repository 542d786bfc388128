/*
 * Holds one InitParam in an eagerly created process-wide instance; it stays null until
 * setInitParam is called.
 */
package app.common;

import com.gensee.entity.InitParam;

public class InitParamHolder {
    public InitParam initParam;

    public static InitParamHolder instance = new InitParamHolder();

    public static InitParamHolder getInstance() {
        return instance;
    }

    public InitParam getInitParam() {
        return initParam;
    }

    public void setInitParam(InitParam initParam) {
        this.initParam = initParam;
    }
}
