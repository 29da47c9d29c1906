/*
 * Posted to the UI thread by ExportLoop to open RecordPlayer's export progress dialog sized to the
 * take's duration.
 */
package br.com.dalvelio.realdrumfree;

class ExportProgressRunnable implements Runnable {
    final ExportLoop loop;

    ExportProgressRunnable(ExportLoop loop) {
        this.loop = loop;
    }

    @Override
    public void run() {
        loop.starter.recordPlayer.showExportProgress(loop.starter.duration);
    }

}
