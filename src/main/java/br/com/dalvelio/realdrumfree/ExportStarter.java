/*
 * Holds one playback or export request built by RecordPlayer.loadRecording: the take text, its
 * duration, loop name, file name and mode flags. run() only starts an ExportLoop on a new thread,
 * and that loop reads every field through this object.
 */
package br.com.dalvelio.realdrumfree;

class ExportStarter implements Runnable {
    final RecordPlayer recordPlayer;
    final boolean exporting;
    final long duration;
    final String loopName;
    final String recordData;
    final boolean practiceDemo;
    final String fileName;

    ExportStarter(RecordPlayer recordPlayer, final boolean exporting,
                  final long duration, final String loopName,
                  final String recordData, final boolean practiceDemo,
                  final String fileName) {
        this.recordPlayer = recordPlayer;
        this.exporting = exporting;
        this.duration = duration;
        this.loopName = loopName;
        this.recordData = recordData;
        this.practiceDemo = practiceDemo;
        this.fileName = fileName;
    }

    @Override
    public void run() {
        new Thread(new ExportLoop(this)).start();
    }

}
