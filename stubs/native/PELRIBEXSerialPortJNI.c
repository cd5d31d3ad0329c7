/*
 * Stand-in for libPELRIBEXSerialPortJNI, the serial port library of the printer SDK
 * (com.pelribex.hardware.serial.SerialPort's native methods), written on POSIX termios.
 * Ports: the comma-separated system property pelribex.serial.ports when it is set (a run points
 * it at pseudo-terminals), else the USB serial adapters /dev/ttyUSB* and /dev/ttyACM*.
 * A handle is a pointer to the port's state; 0 means the port could not be opened.
 */
#include <jni.h>
#include <dirent.h>
#include <errno.h>
#include <fcntl.h>
#include <poll.h>
#include <stdlib.h>
#include <string.h>
#include <sys/ioctl.h>
#include <termios.h>
#include <time.h>
#include <unistd.h>

typedef struct {
    int fd;
    int readInterval, readTimeout, writeTimeout;
} Port;

static speed_t speedOf(int baud) {
    switch (baud) {
        case 2400: return B2400;
        case 4800: return B4800;
        case 9600: return B9600;
        case 19200: return B19200;
        case 38400: return B38400;
        case 57600: return B57600;
        case 115200: return B115200;
        case 230400: return B230400;
        case 460800: return B460800;
        default: return B9600;
    }
}

static void setTimeouts(Port *port, JNIEnv *env, jintArray timeouts) {
    jint t[5] = {0, 0, 0, 0, 0};
    if (timeouts != NULL && (*env)->GetArrayLength(env, timeouts) >= 5) {
        (*env)->GetIntArrayRegion(env, timeouts, 0, 5, t);
    }
    port->readInterval = t[0];
    port->readTimeout = t[1];
    port->writeTimeout = t[3];
}

/* flowControl and parity in the library's codes: 0 none; flow 1 software, 2 hardware;
   parity 1 odd, 2 even. */
JNIEXPORT jlong JNICALL Java_com_pelribex_hardware_serial_SerialPort_ICreate(JNIEnv *env, jobject self,
        jstring name, jint baud, jintArray timeouts, jint dataBits, jint flowControl, jint stopBits, jint parity) {
    const char *path = (*env)->GetStringUTFChars(env, name, NULL);
    int fd = open(path, O_RDWR | O_NOCTTY | O_NONBLOCK);
    (*env)->ReleaseStringUTFChars(env, name, path);
    if (fd < 0) return 0;
    struct termios tio;
    if (tcgetattr(fd, &tio) != 0) {
        close(fd);
        return 0;
    }
    cfmakeraw(&tio);
    cfsetispeed(&tio, speedOf(baud));
    cfsetospeed(&tio, speedOf(baud));
    tio.c_cflag &= ~CSIZE;
    tio.c_cflag |= dataBits == 5 ? CS5 : dataBits == 6 ? CS6 : dataBits == 7 ? CS7 : CS8;
    tio.c_cflag |= CLOCAL | CREAD;
    if (stopBits == 2) tio.c_cflag |= CSTOPB; else tio.c_cflag &= ~CSTOPB;
    tio.c_cflag &= ~(PARENB | PARODD);
    if (parity == 1) tio.c_cflag |= PARENB | PARODD;
    if (parity == 2) tio.c_cflag |= PARENB;
    tio.c_cflag &= ~CRTSCTS;
    if (flowControl == 2) tio.c_cflag |= CRTSCTS;
    if (flowControl == 1) tio.c_iflag |= IXON | IXOFF;
    tcsetattr(fd, TCSANOW, &tio);
    Port *port = calloc(1, sizeof(Port));
    port->fd = fd;
    setTimeouts(port, env, timeouts);
    return (jlong) (intptr_t) port;
}

JNIEXPORT jboolean JNICALL Java_com_pelribex_hardware_serial_SerialPort_IIsOpen(JNIEnv *env, jobject self, jlong handle) {
    Port *port = (Port *) (intptr_t) handle;
    return port != NULL && port->fd >= 0 && fcntl(port->fd, F_GETFD) != -1;
}

JNIEXPORT jint JNICALL Java_com_pelribex_hardware_serial_SerialPort_IAvailable(JNIEnv *env, jobject self, jlong handle) {
    Port *port = (Port *) (intptr_t) handle;
    int count = 0;
    if (port->fd < 0 || ioctl(port->fd, FIONREAD, &count) != 0) return 0;
    return count;
}

/* Waits up to the read timeout for the first byte, then up to the interval for each next one. */
JNIEXPORT jint JNICALL Java_com_pelribex_hardware_serial_SerialPort_IRead(JNIEnv *env, jobject self, jlong handle,
        jbyteArray buf, jint offset, jint length) {
    Port *port = (Port *) (intptr_t) handle;
    if (port->fd < 0 || length <= 0) return 0;
    jbyte *data = malloc(length);
    int total = 0;
    int wait = port->readTimeout > 0 ? port->readTimeout : 0;
    while (total < length) {
        struct pollfd pfd = {port->fd, POLLIN, 0};
        if (poll(&pfd, 1, wait) <= 0) break;
        ssize_t n = read(port->fd, data + total, length - total);
        if (n <= 0) break;
        total += n;
        wait = port->readInterval > 0 ? port->readInterval : 0;
    }
    if (total > 0) (*env)->SetByteArrayRegion(env, buf, offset, total, data);
    free(data);
    return total;
}

JNIEXPORT jint JNICALL Java_com_pelribex_hardware_serial_SerialPort_IWrite(JNIEnv *env, jobject self, jlong handle,
        jbyteArray buf, jint length) {
    Port *port = (Port *) (intptr_t) handle;
    if (port->fd < 0 || length <= 0) return 0;
    jbyte *data = malloc(length);
    (*env)->GetByteArrayRegion(env, buf, 0, length, data);
    int total = 0;
    while (total < length) {
        ssize_t n = write(port->fd, data + total, length - total);
        if (n < 0 && errno == EAGAIN) {
            struct pollfd pfd = {port->fd, POLLOUT, 0};
            if (poll(&pfd, 1, port->writeTimeout > 0 ? port->writeTimeout : 1000) <= 0) break;
            continue;
        }
        if (n <= 0) break;
        total += n;
    }
    free(data);
    return total;
}

JNIEXPORT void JNICALL Java_com_pelribex_hardware_serial_SerialPort_ISetTimeout(JNIEnv *env, jobject self, jlong handle,
        jintArray timeouts) {
    setTimeouts((Port *) (intptr_t) handle, env, timeouts);
}

JNIEXPORT void JNICALL Java_com_pelribex_hardware_serial_SerialPort_IClose(JNIEnv *env, jobject self, jlong handle) {
    Port *port = (Port *) (intptr_t) handle;
    if (port->fd >= 0) close(port->fd);
    port->fd = -1;
}

JNIEXPORT void JNICALL Java_com_pelribex_hardware_serial_SerialPort_IDestory(JNIEnv *env, jobject self, jlong handle) {
    free((Port *) (intptr_t) handle);
}

static int addPort(char list[][256], int count, const char *path) {
    if (count < 64) {
        strncpy(list[count], path, 255);
        list[count][255] = 0;
        count++;
    }
    return count;
}

/* Each entry: name, description, hardware id and vendor, separated by tabs. */
JNIEXPORT jobjectArray JNICALL Java_com_pelribex_hardware_serial_SerialPort_IGetPorts(JNIEnv *env, jclass cls) {
    static char ports[64][256];
    int count = 0;
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
    jstring key = (*env)->NewStringUTF(env, "pelribex.serial.ports");
    jstring value = (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty, key);
    if (value != NULL) {
        const char *text = (*env)->GetStringUTFChars(env, value, NULL);
        char copy[4096];
        strncpy(copy, text, sizeof(copy) - 1);
        copy[sizeof(copy) - 1] = 0;
        (*env)->ReleaseStringUTFChars(env, value, text);
        for (char *p = strtok(copy, ","); p != NULL; p = strtok(NULL, ",")) count = addPort(ports, count, p);
    } else {
        DIR *dev = opendir("/dev");
        struct dirent *entry;
        while (dev != NULL && (entry = readdir(dev)) != NULL) {
            if (strncmp(entry->d_name, "ttyUSB", 6) == 0 || strncmp(entry->d_name, "ttyACM", 6) == 0) {
                char path[270];
                strcpy(path, "/dev/");
                strncat(path, entry->d_name, 260);
                count = addPort(ports, count, path);
            }
        }
        if (dev != NULL) closedir(dev);
    }
    jclass stringClass = (*env)->FindClass(env, "java/lang/String");
    jobjectArray result = (*env)->NewObjectArray(env, count, stringClass, NULL);
    for (int i = 0; i < count; i++) {
        char line[600];
        const char *base = strrchr(ports[i], '/');
        snprintf(line, sizeof(line), "%s\t%s\tn/a\tn/a", ports[i], base != NULL ? base + 1 : ports[i]);
        (*env)->SetObjectArrayElement(env, result, i, (*env)->NewStringUTF(env, line));
    }
    return result;
}
