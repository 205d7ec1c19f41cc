#!/usr/bin/env python3
"""Part of the backend stand-in: writes the tiny video it serves for the seed's "media" (run once:
python3 stubs/backend/files/make_video.py). One second of one 16x16 grey H.264 frame (Baseline,
a single I_PCM macroblock) in an MP4, so it needs no encoder."""
import os
import struct


class Bits:
    def __init__(self):
        self.bits = []

    def u(self, n, v):
        self.bits += [(v >> i) & 1 for i in range(n - 1, -1, -1)]

    def ue(self, v):
        n = (v + 1).bit_length()
        self.u(n - 1, 0)
        self.u(n, v + 1)

    def align(self, bit=0):
        while len(self.bits) % 8:
            self.bits.append(bit)

    def trailing(self):
        self.bits.append(1)
        self.align()

    def bytes(self):
        return bytes(int(''.join(map(str, self.bits[i:i + 8])), 2) for i in range(0, len(self.bits), 8))


def nal(header, rbsp):
    out, zeros = bytearray([header]), 0
    for b in rbsp:
        if zeros >= 2 and b <= 3:
            out.append(3)
            zeros = 0
        out.append(b)
        zeros = zeros + 1 if b == 0 else 0
    return bytes(out)


sps = Bits()
sps.u(8, 66); sps.u(8, 0xC0); sps.u(8, 10)  # Baseline, level 1.0
for v in (0, 0, 2, 1):  # sps id, log2_max_frame_num-4, poc type 2, one reference frame
    sps.ue(v)
sps.u(1, 0); sps.ue(0); sps.ue(0)  # 1x1 macroblocks
sps.u(1, 1); sps.u(1, 1); sps.u(1, 0); sps.u(1, 0)
sps.trailing()
SPS = nal(0x67, sps.bytes())

pps = Bits()
pps.ue(0); pps.ue(0); pps.u(1, 0); pps.u(1, 0); pps.ue(0); pps.ue(0); pps.ue(0)
pps.u(1, 0); pps.u(2, 0); pps.ue(0); pps.ue(0); pps.ue(0)  # qp offsets: ue(0) is se(0)
pps.u(1, 0); pps.u(1, 0); pps.u(1, 0)
pps.trailing()
PPS = nal(0x68, pps.bytes())

idr = Bits()
idr.ue(0); idr.ue(7); idr.ue(0); idr.u(4, 0); idr.ue(0)  # first mb, I slice, pps, frame_num, idr id
idr.u(1, 0); idr.u(1, 0); idr.ue(0)  # ref pic marking, slice_qp_delta se(0)
idr.ue(25)  # mb_type I_PCM
idr.align()
idr.bits += [1, 0, 0, 0, 0, 0, 0, 0] * (256 + 128)  # grey samples (128)
idr.trailing()
IDR = nal(0x65, idr.bytes())


def box(kind, *parts):
    body = b''.join(parts)
    return struct.pack('>I', 8 + len(body)) + kind + body


def full(kind, version, flags, *parts):
    return box(kind, struct.pack('>I', (version << 24) | flags), *parts)


MATRIX = struct.pack('>9I', 0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000)
sample = struct.pack('>I', len(IDR)) + IDR
avcc = box(b'avcC', bytes([1, 66, 0xC0, 10, 0xFF, 0xE1]), struct.pack('>H', len(SPS)), SPS,
           b'\x01', struct.pack('>H', len(PPS)), PPS)
avc1 = box(b'avc1', b'\0' * 6, struct.pack('>H', 1), b'\0' * 16, struct.pack('>HHII', 16, 16, 0x480000, 0x480000),
           b'\0' * 4, struct.pack('>H', 1), b'\0' * 32, struct.pack('>Hh', 0x18, -1), avcc)
ftyp = box(b'ftyp', b'isom', struct.pack('>I', 512), b'isomiso2avc1mp41')


def moov(offset):
    stbl = box(b'stbl', full(b'stsd', 0, 0, struct.pack('>I', 1), avc1),
               full(b'stts', 0, 0, struct.pack('>III', 1, 1, 1000)),
               full(b'stsc', 0, 0, struct.pack('>IIII', 1, 1, 1, 1)),
               full(b'stsz', 0, 0, struct.pack('>III', 0, 1, len(sample))),
               full(b'stco', 0, 0, struct.pack('>II', 1, offset)))
    minf = box(b'minf', full(b'vmhd', 0, 1, b'\0' * 8),
               box(b'dinf', full(b'dref', 0, 0, struct.pack('>I', 1), full(b'url ', 0, 1))), stbl)
    mdia = box(b'mdia', full(b'mdhd', 0, 0, struct.pack('>IIIIHH', 0, 0, 1000, 1000, 0x55C4, 0)),
               full(b'hdlr', 0, 0, b'\0' * 4, b'vide', b'\0' * 12, b'VideoHandler\0'), minf)
    tkhd = full(b'tkhd', 0, 3, struct.pack('>IIIII', 0, 0, 1, 0, 1000), b'\0' * 8,
                struct.pack('>hhhH', 0, 0, 0, 0), MATRIX, struct.pack('>II', 16 << 16, 16 << 16))
    mvhd = full(b'mvhd', 0, 0, struct.pack('>IIIIIH', 0, 0, 1000, 1000, 0x10000, 0x100), b'\0' * 10,
                MATRIX, b'\0' * 24, struct.pack('>I', 2))
    return box(b'moov', mvhd, box(b'trak', tkhd, mdia))


offset = len(ftyp) + len(moov(0)) + 8
path = os.path.join(os.path.dirname(os.path.abspath(__file__)), 'inhaler_technique.mp4')
with open(path, 'wb') as out:
    out.write(ftyp + moov(offset) + box(b'mdat', sample))
