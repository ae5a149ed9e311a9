/*
 * Callback interface that receives one output string through CallBack.
 */
package com.evberia.tools;

interface DFAOutCallBack {
    
    void CallBack(String out);
}
