// Stand-in for the NebulaAi recognizer SDK (com.palmzen.NebulaAi): the text chat callback.
package com.palmzen.NebulaAi.Result;

public interface RecordGptResult {
    void recognizerSucResult(String result);

    void recognizerErrorResult(String result);
}
