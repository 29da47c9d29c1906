/*
 * mp3generator.c - the app's own native MP3 export (JNI side of
 * br.com.dalvelio.realdrumfree.Mp3Generator).
 *
 * The kit samples are OGG Vorbis assets; their bytes come from the Java method
 * org.fmod.FMOD.readAsset(String) and are decoded from memory with libvorbisfile into
 * 44100 Hz mono 16-bit PCM. While a take is replayed in real time, every play/stop call is
 * recorded as an event stamped with the time elapsed since start. At finish the events (plus the
 * optional loop, sound 99, repeated under the whole take) are mixed, written as a 16-bit mono
 * 44100 Hz WAV file, and the same PCM is encoded with LAME into the MP3 file.
 *
 * All entry points take one mutex, and may be called in any order: anything that makes no sense
 * in the current state (play before start, finish without start, ...) does nothing.
 */

#include <jni.h>

#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

#include <lame/lame.h>
#include <vorbis/vorbisfile.h>

#define SAMPLE_RATE 44100
#define MAX_SOUNDS 128
#define LOOP_ID 99
/* Samples rendered, written and encoded per pass at finish. */
#define CHUNK 8192
/* LAME's documented worst case for an output buffer: 1.25 * samples + 7200. */
#define MP3_BUFFER_SIZE (CHUNK + CHUNK / 4 + 7200)
/* Keeps the WAV data size (2 bytes per sample) inside the 32-bit RIFF fields. */
#define MAX_TAKE_SAMPLES ((int64_t)0x7FFFFF00 / 2)
#define MP3_BITRATE 128
#define MP3_QUALITY 5

/* One decoded sound. Every decoded sound stays on the owner list until the state is reset, so
 * events keep pointing at valid data even if their id is loaded again. */
typedef struct Sound {
    int16_t *data;
    size_t length;
    struct Sound *next;
} Sound;

/* One play of a sound: from start (in samples since start) until the sound ends, or until end
 * if a stop cut it (end < 0 means not cut). */
typedef struct {
    const Sound *sound;
    int64_t start;
    int64_t end;
} Event;

typedef struct {
    char *wavPath;
    char *mp3Path;
    char *title;

    Sound *table[MAX_SOUNDS];
    Sound *owned;

    Event *events;
    size_t eventCount;
    size_t eventCapacity;
    /* Index in events of the last play of each id, or -1. */
    long lastPlay[MAX_SOUNDS];

    int started;
    struct timespec startTime;
} State;

static State state;
static int stateReady = 0;
static pthread_mutex_t stateLock = PTHREAD_MUTEX_INITIALIZER;

/* ------------------------------------------------------------------------------------------ */
/* State                                                                                      */
/* ------------------------------------------------------------------------------------------ */

static void clear_events(void)
{
    int i;

    free(state.events);
    state.events = NULL;
    state.eventCount = 0;
    state.eventCapacity = 0;
    for (i = 0; i < MAX_SOUNDS; i++)
        state.lastPlay[i] = -1;
}

/* Frees everything and returns to the initial state. Caller holds the lock. */
static void reset_state(void)
{
    Sound *s;

    if (stateReady) {
        free(state.wavPath);
        free(state.mp3Path);
        free(state.title);
        free(state.events);
        s = state.owned;
        while (s != NULL) {
            Sound *next = s->next;
            free(s->data);
            free(s);
            s = next;
        }
    }
    memset(&state, 0, sizeof(state));
    clear_events();
    stateReady = 1;
}

static void ensure_state(void)
{
    if (!stateReady)
        reset_state();
}

static char *copy_jstring(JNIEnv *env, jstring s)
{
    const char *utf;
    char *copy;

    if (s == NULL)
        return NULL;
    utf = (*env)->GetStringUTFChars(env, s, NULL);
    if (utf == NULL) {
        (*env)->ExceptionClear(env);
        return NULL;
    }
    copy = strdup(utf);
    (*env)->ReleaseStringUTFChars(env, s, utf);
    return copy;
}

/* Samples elapsed since start. Caller holds the lock and has checked state.started. */
static int64_t elapsed_samples(void)
{
    struct timespec now;
    int64_t ns;

    clock_gettime(CLOCK_MONOTONIC, &now);
    ns = (int64_t)(now.tv_sec - state.startTime.tv_sec) * 1000000000LL
        + (int64_t)(now.tv_nsec - state.startTime.tv_nsec);
    if (ns < 0)
        ns = 0;
    return ns * SAMPLE_RATE / 1000000000LL;
}

static int valid_id(jint id)
{
    return id >= 0 && id < MAX_SOUNDS;
}

/* ------------------------------------------------------------------------------------------ */
/* OGG Vorbis decoding from memory                                                            */
/* ------------------------------------------------------------------------------------------ */

typedef struct {
    const unsigned char *data;
    size_t size;
    size_t pos;
} MemoryFile;

static size_t memory_read(void *ptr, size_t size, size_t nmemb, void *source)
{
    MemoryFile *f = (MemoryFile *)source;
    size_t items;

    if (size == 0 || nmemb == 0)
        return 0;
    items = (f->size - f->pos) / size;
    if (items > nmemb)
        items = nmemb;
    memcpy(ptr, f->data + f->pos, items * size);
    f->pos += items * size;
    return items;
}

static int memory_seek(void *source, ogg_int64_t offset, int whence)
{
    MemoryFile *f = (MemoryFile *)source;
    ogg_int64_t base;

    switch (whence) {
    case SEEK_SET: base = 0; break;
    case SEEK_CUR: base = (ogg_int64_t)f->pos; break;
    case SEEK_END: base = (ogg_int64_t)f->size; break;
    default: return -1;
    }
    if (base + offset < 0 || base + offset > (ogg_int64_t)f->size)
        return -1;
    f->pos = (size_t)(base + offset);
    return 0;
}

static long memory_tell(void *source)
{
    return (long)((MemoryFile *)source)->pos;
}

static int16_t float_to_s16(float v)
{
    /* Rounded by hand so the library needs nothing from libm. */
    float scaled = v * 32767.0f;
    long x;

    if (scaled != scaled)   /* NaN */
        return 0;
    if (scaled > 32767.0f)
        return 32767;
    if (scaled < -32768.0f)
        return -32768;
    x = (long)(scaled >= 0.0f ? scaled + 0.5f : scaled - 0.5f);
    if (x > 32767)
        x = 32767;
    else if (x < -32768)
        x = -32768;
    return (int16_t)x;
}

/* Decodes OGG Vorbis bytes to 44100 Hz mono 16-bit. Returns NULL on failure or no audio. */
static Sound *decode_ogg(const unsigned char *bytes, size_t size)
{
    ov_callbacks callbacks = { memory_read, memory_seek, NULL, memory_tell };
    MemoryFile file = { bytes, size, 0 };
    OggVorbis_File vf;
    vorbis_info *info;
    float *mono = NULL;
    size_t count = 0, capacity = 0;
    long rate;
    Sound *sound = NULL;
    size_t outLength, i;

    if (ov_open_callbacks(&file, &vf, NULL, 0, callbacks) != 0)
        return NULL;
    info = ov_info(&vf, -1);
    rate = info != NULL ? info->rate : SAMPLE_RATE;

    for (;;) {
        float **pcm;
        int bitstream = 0;
        long frames = ov_read_float(&vf, &pcm, 4096, &bitstream);
        int channels, c;
        long j;

        if (frames == OV_HOLE)
            continue;
        if (frames <= 0)
            break;
        info = ov_info(&vf, -1);
        channels = (info != NULL && info->channels > 0) ? info->channels : 1;

        if (count + (size_t)frames > capacity) {
            size_t newCapacity = capacity ? capacity * 2 : 65536;
            float *grown;
            while (newCapacity < count + (size_t)frames)
                newCapacity *= 2;
            grown = realloc(mono, newCapacity * sizeof(float));
            if (grown == NULL)
                break;
            mono = grown;
            capacity = newCapacity;
        }
        for (j = 0; j < frames; j++) {
            float sum = 0.0f;
            for (c = 0; c < channels; c++)
                sum += pcm[c][j];
            mono[count + (size_t)j] = sum / (float)channels;
        }
        count += (size_t)frames;
    }
    ov_clear(&vf);

    if (count == 0 || rate <= 0) {
        free(mono);
        return NULL;
    }

    /* The assets are 44100 Hz; anything else gets a plain linear-interpolation resample. */
    if (rate == SAMPLE_RATE)
        outLength = count;
    else
        outLength = (size_t)((double)count * SAMPLE_RATE / (double)rate);
    if (outLength == 0) {
        free(mono);
        return NULL;
    }

    sound = calloc(1, sizeof(Sound));
    if (sound != NULL)
        sound->data = malloc(outLength * sizeof(int16_t));
    if (sound == NULL || sound->data == NULL) {
        free(sound);
        free(mono);
        return NULL;
    }
    sound->length = outLength;

    if (rate == SAMPLE_RATE) {
        for (i = 0; i < outLength; i++)
            sound->data[i] = float_to_s16(mono[i]);
    } else {
        double step = (double)rate / SAMPLE_RATE;
        for (i = 0; i < outLength; i++) {
            double position = (double)i * step;
            size_t k = (size_t)position;
            double frac = position - (double)k;
            float a = mono[k < count ? k : count - 1];
            float b = mono[k + 1 < count ? k + 1 : count - 1];
            sound->data[i] = float_to_s16((float)(a + (b - a) * frac));
        }
    }
    free(mono);
    return sound;
}

/* Calls org.fmod.FMOD.readAsset(path); returns a malloc'd copy of the bytes, or NULL. */
static unsigned char *read_asset(JNIEnv *env, jstring path, size_t *size)
{
    jclass fmod;
    jmethodID readAsset;
    jbyteArray array;
    unsigned char *bytes = NULL;
    jsize length;

    *size = 0;
    fmod = (*env)->FindClass(env, "org/fmod/FMOD");
    if (fmod == NULL) {
        (*env)->ExceptionClear(env);
        return NULL;
    }
    readAsset = (*env)->GetStaticMethodID(env, fmod, "readAsset", "(Ljava/lang/String;)[B");
    if (readAsset == NULL) {
        (*env)->ExceptionClear(env);
        (*env)->DeleteLocalRef(env, fmod);
        return NULL;
    }
    array = (jbyteArray)(*env)->CallStaticObjectMethod(env, fmod, readAsset, path);
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
        array = NULL;
    }
    (*env)->DeleteLocalRef(env, fmod);
    if (array == NULL)
        return NULL;

    length = (*env)->GetArrayLength(env, array);
    if (length > 0) {
        bytes = malloc((size_t)length);
        if (bytes != NULL) {
            (*env)->GetByteArrayRegion(env, array, 0, length, (jbyte *)bytes);
            if ((*env)->ExceptionCheck(env)) {
                (*env)->ExceptionClear(env);
                free(bytes);
                bytes = NULL;
            } else {
                *size = (size_t)length;
            }
        }
    }
    (*env)->DeleteLocalRef(env, array);
    return bytes;
}

/* ------------------------------------------------------------------------------------------ */
/* Rendering, WAV and MP3 output                                                              */
/* ------------------------------------------------------------------------------------------ */

static int64_t event_stop(const Event *e)
{
    int64_t stop = e->start + (int64_t)e->sound->length;

    if (e->end >= 0 && e->end < stop)
        stop = e->end;
    return stop;
}

/* Mixes samples [from, from + n) of the take into out. Events are in start order. */
static void render_chunk(int64_t from, int n, int16_t *out, int32_t *mix, size_t *firstEvent)
{
    const Sound *loop = state.table[LOOP_ID];
    int64_t to = from + n;
    size_t e;
    int i;

    memset(mix, 0, (size_t)n * sizeof(int32_t));

    if (loop != NULL && loop->length > 0) {
        size_t pos = (size_t)(from % (int64_t)loop->length);
        for (i = 0; i < n; i++) {
            mix[i] += loop->data[pos];
            if (++pos == loop->length)
                pos = 0;
        }
    }

    while (*firstEvent < state.eventCount && event_stop(&state.events[*firstEvent]) <= from)
        (*firstEvent)++;
    for (e = *firstEvent; e < state.eventCount; e++) {
        const Event *ev = &state.events[e];
        int64_t stop, a, b, k;

        if (ev->start >= to)
            break;
        stop = event_stop(ev);
        if (stop <= from)
            continue;
        a = ev->start > from ? ev->start : from;
        b = stop < to ? stop : to;
        for (k = a; k < b; k++)
            mix[k - from] += ev->sound->data[k - ev->start];
    }

    for (i = 0; i < n; i++) {
        int32_t v = mix[i];
        if (v > 32767)
            v = 32767;
        else if (v < -32768)
            v = -32768;
        out[i] = (int16_t)v;
    }
}

static void put_le16(unsigned char *p, uint32_t v)
{
    p[0] = (unsigned char)(v & 0xFF);
    p[1] = (unsigned char)((v >> 8) & 0xFF);
}

static void put_le32(unsigned char *p, uint32_t v)
{
    put_le16(p, v & 0xFFFF);
    put_le16(p + 2, v >> 16);
}

static int write_wav_header(FILE *f, uint32_t samples)
{
    unsigned char h[44];
    uint32_t dataBytes = samples * 2;

    memcpy(h, "RIFF", 4);
    put_le32(h + 4, 36 + dataBytes);
    memcpy(h + 8, "WAVE", 4);
    memcpy(h + 12, "fmt ", 4);
    put_le32(h + 16, 16);               /* fmt chunk size */
    put_le16(h + 20, 1);                /* PCM */
    put_le16(h + 22, 1);                /* mono */
    put_le32(h + 24, SAMPLE_RATE);
    put_le32(h + 28, SAMPLE_RATE * 2);  /* byte rate */
    put_le16(h + 32, 2);                /* block align */
    put_le16(h + 34, 16);               /* bits per sample */
    memcpy(h + 36, "data", 4);
    put_le32(h + 40, dataBytes);
    return fwrite(h, 1, sizeof(h), f) == sizeof(h);
}

/* ID3v1 and LAME's id3tag_set_title take ISO-8859-1; JNI gives modified UTF-8. */
static char *utf8_to_latin1(const char *s)
{
    const unsigned char *p = (const unsigned char *)s;
    char *out = malloc(strlen(s) + 1);
    size_t n = 0;

    if (out == NULL)
        return NULL;
    while (*p) {
        unsigned int c;
        if (*p < 0x80) {
            c = *p++;
        } else if ((*p & 0xE0) == 0xC0 && (p[1] & 0xC0) == 0x80) {
            c = ((unsigned int)(p[0] & 0x1F) << 6) | (p[1] & 0x3F);
            p += 2;
        } else {
            c = '?';
            p++;
            while ((*p & 0xC0) == 0x80)
                p++;
        }
        out[n++] = (char)(c <= 0xFF && c != 0 ? c : '?');
    }
    out[n] = '\0';
    return out;
}

static lame_global_flags *open_encoder(void)
{
    lame_global_flags *gf = lame_init();

    if (gf == NULL)
        return NULL;
    lame_set_num_channels(gf, 1);
    lame_set_in_samplerate(gf, SAMPLE_RATE);
    lame_set_out_samplerate(gf, SAMPLE_RATE);
    lame_set_mode(gf, MONO);
    lame_set_brate(gf, MP3_BITRATE);
    lame_set_quality(gf, MP3_QUALITY);
    if (state.title != NULL && state.title[0] != '\0') {
        char *latin1 = utf8_to_latin1(state.title);
        if (latin1 != NULL) {
            id3tag_init(gf);
            id3tag_set_title(gf, latin1);
            free(latin1);
        }
    }
    if (lame_init_params(gf) < 0) {
        lame_close(gf);
        return NULL;
    }
    return gf;
}

/* Renders the take [0, total) and writes the WAV and MP3 files. Either output is skipped if
 * its path is missing or it cannot be opened; a failed or partial file is removed. */
static void write_outputs(int64_t total)
{
    FILE *wav = NULL, *mp3 = NULL;
    lame_global_flags *gf = NULL;
    int16_t *pcm = malloc(CHUNK * sizeof(int16_t));
    int32_t *mix = malloc(CHUNK * sizeof(int32_t));
    unsigned char *mp3Buffer = malloc(MP3_BUFFER_SIZE);
    size_t firstEvent = 0;
    int64_t pos;
    int wavOk = 0, mp3Ok = 0;

    if (pcm == NULL || mix == NULL || mp3Buffer == NULL)
        goto done;

    if (state.wavPath != NULL) {
        wav = fopen(state.wavPath, "wb");
        if (wav != NULL) {
            wavOk = write_wav_header(wav, (uint32_t)total);
            if (!wavOk) {
                fclose(wav);
                wav = NULL;
                remove(state.wavPath);
            }
        }
    }

    if (state.mp3Path != NULL) {
        gf = open_encoder();
        if (gf != NULL) {
            /* Read access too: lame_mp3_tags_fid reads back past the ID3v2 tag. */
            mp3 = fopen(state.mp3Path, "w+b");
            if (mp3 == NULL) {
                lame_close(gf);
                gf = NULL;
            } else {
                mp3Ok = 1;
            }
        }
    }

    for (pos = 0; pos < total && (wav != NULL || mp3 != NULL); pos += CHUNK) {
        int n = (int)(total - pos < CHUNK ? total - pos : CHUNK);

        render_chunk(pos, n, pcm, mix, &firstEvent);

        if (wav != NULL) {
            unsigned char bytes[CHUNK * 2];
            int i;
            for (i = 0; i < n; i++)
                put_le16(bytes + 2 * i, (uint16_t)pcm[i]);
            if (fwrite(bytes, 2, (size_t)n, wav) != (size_t)n) {
                fclose(wav);
                wav = NULL;
                wavOk = 0;
                remove(state.wavPath);
            }
        }

        if (mp3 != NULL) {
            int bytes = lame_encode_buffer(gf, pcm, pcm, n, mp3Buffer, MP3_BUFFER_SIZE);
            if (bytes < 0 || (bytes > 0 && fwrite(mp3Buffer, 1, (size_t)bytes, mp3) != (size_t)bytes)) {
                fclose(mp3);
                mp3 = NULL;
                mp3Ok = 0;
                remove(state.mp3Path);
            }
        }
    }

    if (mp3 != NULL) {
        int bytes = lame_encode_flush(gf, mp3Buffer, MP3_BUFFER_SIZE);
        if (bytes < 0 || (bytes > 0 && fwrite(mp3Buffer, 1, (size_t)bytes, mp3) != (size_t)bytes))
            mp3Ok = 0;
        if (mp3Ok)
            lame_mp3_tags_fid(gf, mp3);
        if (fclose(mp3) != 0)
            mp3Ok = 0;
        mp3 = NULL;
        if (!mp3Ok)
            remove(state.mp3Path);
    }

    if (wav != NULL) {
        if (fclose(wav) != 0)
            wavOk = 0;
        wav = NULL;
        if (!wavOk)
            remove(state.wavPath);
    }

done:
    if (gf != NULL)
        lame_close(gf);
    free(pcm);
    free(mix);
    free(mp3Buffer);
}

/* ------------------------------------------------------------------------------------------ */
/* JNI entry points                                                                           */
/* ------------------------------------------------------------------------------------------ */

JNIEXPORT void JNICALL
Java_br_com_dalvelio_realdrumfree_Mp3Generator_mp3GeneratorInit(JNIEnv *env, jobject thiz,
        jstring wavPath, jstring mp3Path, jstring title)
{
    char *wav = copy_jstring(env, wavPath);
    char *mp3 = copy_jstring(env, mp3Path);
    char *name = copy_jstring(env, title);

    (void)thiz;
    pthread_mutex_lock(&stateLock);
    reset_state();
    state.wavPath = wav;
    state.mp3Path = mp3;
    state.title = name;
    pthread_mutex_unlock(&stateLock);
}

JNIEXPORT void JNICALL
Java_br_com_dalvelio_realdrumfree_Mp3Generator_mp3GeneratorLoadSound(JNIEnv *env, jobject thiz,
        jint id, jstring path)
{
    unsigned char *bytes;
    size_t size;
    Sound *sound;

    (void)thiz;
    if (!valid_id(id) || path == NULL)
        return;
    bytes = read_asset(env, path, &size);
    if (bytes == NULL)
        return;
    sound = decode_ogg(bytes, size);
    free(bytes);
    if (sound == NULL)
        return;

    pthread_mutex_lock(&stateLock);
    ensure_state();
    sound->next = state.owned;
    state.owned = sound;
    state.table[id] = sound;
    pthread_mutex_unlock(&stateLock);
}

JNIEXPORT void JNICALL
Java_br_com_dalvelio_realdrumfree_Mp3Generator_mp3GeneratorStart(JNIEnv *env, jobject thiz)
{
    (void)env;
    (void)thiz;
    pthread_mutex_lock(&stateLock);
    ensure_state();
    /* A second start begins a new take with the same sounds. */
    clear_events();
    state.started = 1;
    clock_gettime(CLOCK_MONOTONIC, &state.startTime);
    pthread_mutex_unlock(&stateLock);
}

JNIEXPORT void JNICALL
Java_br_com_dalvelio_realdrumfree_Mp3Generator_mp3GeneratorSoundPlay(JNIEnv *env, jobject thiz,
        jint id)
{
    (void)env;
    (void)thiz;
    if (!valid_id(id))
        return;
    pthread_mutex_lock(&stateLock);
    if (stateReady && state.started && state.table[id] != NULL) {
        if (state.eventCount == state.eventCapacity) {
            size_t capacity = state.eventCapacity ? state.eventCapacity * 2 : 256;
            Event *grown = realloc(state.events, capacity * sizeof(Event));
            if (grown != NULL) {
                state.events = grown;
                state.eventCapacity = capacity;
            }
        }
        if (state.eventCount < state.eventCapacity) {
            Event *e = &state.events[state.eventCount];
            e->sound = state.table[id];
            e->start = elapsed_samples();
            e->end = -1;
            state.lastPlay[id] = (long)state.eventCount;
            state.eventCount++;
        }
    }
    pthread_mutex_unlock(&stateLock);
}

JNIEXPORT void JNICALL
Java_br_com_dalvelio_realdrumfree_Mp3Generator_mp3GeneratorSoundStop(JNIEnv *env, jobject thiz,
        jint id)
{
    (void)env;
    (void)thiz;
    if (!valid_id(id))
        return;
    pthread_mutex_lock(&stateLock);
    if (stateReady && state.started && state.lastPlay[id] >= 0
            && (size_t)state.lastPlay[id] < state.eventCount) {
        Event *e = &state.events[state.lastPlay[id]];
        int64_t now = elapsed_samples();
        if (now < e->start)
            now = e->start;
        if (e->end < 0 || now < e->end)
            e->end = now;
    }
    pthread_mutex_unlock(&stateLock);
}

JNIEXPORT void JNICALL
Java_br_com_dalvelio_realdrumfree_Mp3Generator_mp3GeneratorFinish(JNIEnv *env, jobject thiz)
{
    (void)env;
    (void)thiz;
    pthread_mutex_lock(&stateLock);
    if (stateReady && state.started && (state.wavPath != NULL || state.mp3Path != NULL)) {
        int64_t total = elapsed_samples();
        if (total > MAX_TAKE_SAMPLES)
            total = MAX_TAKE_SAMPLES;
        write_outputs(total);
    }
    reset_state();
    pthread_mutex_unlock(&stateLock);
}

JNIEXPORT void JNICALL
Java_br_com_dalvelio_realdrumfree_Mp3Generator_mp3GeneratorCancel(JNIEnv *env, jobject thiz)
{
    (void)env;
    (void)thiz;
    pthread_mutex_lock(&stateLock);
    reset_state();
    pthread_mutex_unlock(&stateLock);
}
