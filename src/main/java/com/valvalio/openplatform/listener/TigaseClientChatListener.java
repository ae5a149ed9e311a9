/*
 * Attaches a new PushMessageListener to each chat the chat manager reports, so messages from every
 * chat reach push handling with this listener's context.
 */
package com.valvalio.openplatform.listener;

import android.content.Context;

import asiainfo.push.org.jivesoftware.smack.Chat;
import asiainfo.push.org.jivesoftware.smack.ChatManagerListener;

public class TigaseClientChatListener implements ChatManagerListener {
     Context context;

    public TigaseClientChatListener(Context paramContext) {
        this.context = paramContext;
    }

    @Override
    public void chatCreated(Chat chat, boolean paramBoolean) {
        chat.addMessageListener(new PushMessageListener(TigaseClientChatListener.this));
    }


}
