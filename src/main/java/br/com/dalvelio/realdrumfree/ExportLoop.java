package br.com.dalvelio.realdrumfree;

/**
 * Background replay or export. It polls the clock without sleeping and fires each line once
 * elapsed ms reaches its time. completed marks a finished export so that no interstitial is asked
 * for afterwards.
 */
class ExportLoop implements Runnable {
    final ExportStarter starter;
    boolean completed;

    ExportLoop(ExportStarter starter) {
        this.starter = starter;
        this.completed = false;
    }

    @Override
    public void run() {
        if (starter.exporting) {
            // If startMp3Export fails, playing is cleared and the loop below never runs.
            if (!starter.recordPlayer.callback.startMp3Export(starter.recordPlayer.exportName,
                    starter.duration, starter.loopName)) {
                starter.recordPlayer.playing = false;
            } else {
                starter.recordPlayer.activity.runOnUiThread(new ExportProgressRunnable(
                        this));
            }
        }

        String[] lines = (starter.recordData.split(System.getProperty("line.separator")));
        long len = lines.length;
        // i stays one past the pending line, which is read as lines[i - 1].
        int i = starter.recordPlayer.startLine + 1;

        if (len > starter.recordPlayer.startLine) {
            long currTime = starter.recordPlayer.parseTime(lines[starter.recordPlayer.startLine]);
            int note = starter.recordPlayer.parseNote(lines[starter.recordPlayer.startLine]);

            starter.recordPlayer.playbackStart = starter.recordPlayer.now();
            while (starter.recordPlayer.playing) {
                long now = starter.recordPlayer.now() - starter.recordPlayer.playbackStart;

                if (starter.exporting || starter.recordPlayer.exportDialog != null)
                    starter.recordPlayer.exportDialog.setProgress((int) now);

                if (now >= currTime) {
                    if (note == 0) {
                        // 0 is end of example
                        if (starter.exporting) {
                            starter.recordPlayer.callback.finishMp3Export();
                            completed = true;
                        } else {
                            // With repeat on and outside a practice demo, the i++ below brings i
                            // back to the first note line, and the clock restarts.
                            if (Settings.getRepeat() && !starter.practiceDemo) {
                                i = starter.recordPlayer.startLine;
                                starter.recordPlayer.playbackStart = starter.recordPlayer.now();
                            }
                            // The take's loop stops only when the take does not start over.
                            if (!starter.loopName.equals("") && i != starter.recordPlayer.startLine)
                                starter.recordPlayer.callback.stopTakeLoop();
                        }
                    } else {
                        if (starter.exporting) {
                            starter.recordPlayer.callback.exportNote(note);
                        } else {
                            starter.recordPlayer.callback.playNote(note);
                        }
                    }

                    i++;
                    // Passing the last line ends playback even when no note 0 was reached.
                    if (i > len) {
                        starter.recordPlayer.playing = false;
                    } else {
                        currTime = starter.recordPlayer.parseTime(lines[i - 1]);
                        note = starter.recordPlayer.parseNote(lines[i - 1]);
                    }
                }
            }
        }

        if (starter.exporting) {
            starter.recordPlayer.exportDialog.dismiss();
            starter.recordPlayer.callback.stopTakeLoop();
        }

        if (!starter.recordPlayer.recording) {
            starter.recordPlayer.callback.refreshPlayStopButtons();
        }
        // A practice demo continues into its interactive stage. Otherwise an interstitial is asked
        // for, unless recording, practising or after a finished export.
        if (starter.practiceDemo && starter.recordPlayer.practicing) {
            starter.recordPlayer.startPlayback(starter.fileName);
        } else if (!starter.recordPlayer.recording && !starter.recordPlayer.practicing && !completed) {
            starter.recordPlayer.callback.showInterstitial(0);
        }
    }
}
