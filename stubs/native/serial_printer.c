/*
 * Stand-in for a serial receipt printer: it opens a pseudo-terminal, prints the path of its
 * device side on the first line of standard output, appends every byte it receives to the file
 * named by its argument, and answers the printer id requests (GS I B: maker, GS I C: model) and
 * the real-time status request (DLE EOT n) as a printer would. It ends when its input closes.
 * Usage: serial_printer RECEIVED_FILE
 */
#define _XOPEN_SOURCE 600
#define _DEFAULT_SOURCE
#include <fcntl.h>
#include <poll.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <termios.h>
#include <unistd.h>

int main(int argc, char **argv) {
    if (argc < 2) {
        fprintf(stderr, "usage: serial_printer RECEIVED_FILE\n");
        return 2;
    }
    int master = posix_openpt(O_RDWR | O_NOCTTY);
    if (master < 0 || grantpt(master) != 0 || unlockpt(master) != 0) {
        perror("pty");
        return 1;
    }
    struct termios tio;
    tcgetattr(master, &tio);
    cfmakeraw(&tio);
    tcsetattr(master, TCSANOW, &tio);
    printf("%s\n", ptsname(master));
    fflush(stdout);
    FILE *received = fopen(argv[1], "ab");
    unsigned char window[3] = {0, 0, 0};
    for (;;) {
        struct pollfd fds[2] = {{master, POLLIN, 0}, {STDIN_FILENO, POLLIN, 0}};
        if (poll(fds, 2, -1) < 0) break;
        if (fds[1].revents & (POLLIN | POLLHUP)) {
            char ignored[64];
            if (read(STDIN_FILENO, ignored, sizeof(ignored)) <= 0) break;
        }
        if (!(fds[0].revents & POLLIN)) {
            if (fds[0].revents & POLLHUP) usleep(10000);
            continue;
        }
        unsigned char buf[4096];
        ssize_t n = read(master, buf, sizeof(buf));
        if (n <= 0) continue;
        fwrite(buf, 1, n, received);
        fflush(received);
        for (ssize_t i = 0; i < n; i++) {
            window[0] = window[1];
            window[1] = window[2];
            window[2] = buf[i];
            const char *answer = NULL;
            size_t length = 0;
            if (window[0] == 0x1d && window[1] == 'I' && window[2] == 'B') { answer = "_PELRIBEX"; length = 10; }
            if (window[0] == 0x1d && window[1] == 'I' && window[2] == 'C') { answer = "_A400"; length = 6; }
            if (window[0] == 0x10 && window[1] == 0x04 && window[2] >= 1 && window[2] <= 4) { answer = "\x16"; length = 1; }
            if (answer != NULL) {
                if (write(master, answer, length) < 0) perror("write");
                window[2] = 0;
            }
        }
    }
    fclose(received);
    return 0;
}
