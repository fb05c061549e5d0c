// Stand-in for the NebulaAi recognizer SDK (com.palmzen.NebulaAi): the activation callback.
package com.palmzen.NebulaAi.Result;

public interface RecordActiveResult {
    void recognizerSucResult(String result);

    void recognizerErrorResult(String result);
}
