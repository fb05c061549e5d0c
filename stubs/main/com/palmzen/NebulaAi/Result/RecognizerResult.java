// Stand-in for the NebulaAi recognizer SDK (com.palmzen.NebulaAi): the speech recognition callback.
package com.palmzen.NebulaAi.Result;

public interface RecognizerResult {
    void recognizerSucResult(String result);

    void recognizerErrorResult(String result);
}
