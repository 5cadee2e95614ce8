package com.talvitec.gui;

import java.net.URL;

/**
 *  A task that opens a URL in Main.
 *
 */
final class MainOpenUrlTask implements Runnable {
    /**
     *  The proper URL to open.
     */
    private URL url;

    /**
     *  Constructs and initializes a new task.
     *
     *  @param  url         The URL to be open.
     */
    MainOpenUrlTask(URL url) {
        this.url = url;
    }

    /**
     *  Executes the openUrl method.
     */
    public final void run() {
        // The URL given at construction is passed on as is, including null.
        Main.openUrl(this.url);
    }
}
