#!/usr/bin/env python3
"""The one list of first-commit files left out of the build (build-tools/excluded-files.txt).

link:  rebuilds target/included-src, a tree of links to every file of src/main/java that is
       not on the list; both compilers read that tree.
count: prints how many of the first commit's files compile.
"""
import os, shutil, subprocess, sys

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
SRC = os.path.join(ROOT, "src/main/java")
OUT = os.path.join(ROOT, "target/included-src")
FIRST = "183af8dbf989582ba5acc99bf1a2f9444e5d32ad"


def excluded():
    names = set()
    for line in open(os.path.join(ROOT, "build-tools/excluded-files.txt"), encoding="utf-8"):
        path = line.split(" -- ")[0].strip()
        if path and not path.startswith("#"):
            names.add(path)
    return names


def first_commit_files():
    try:
        out = subprocess.run(["git", "-C", ROOT, "ls-tree", "-r", "--name-only", FIRST, "--", "src/main/java"],
                             capture_output=True, check=True, text=True).stdout
        return [n[len("src/main/java/"):] for n in out.split("\n") if n]
    except (subprocess.CalledProcessError, FileNotFoundError):
        return None


def link():
    skip = excluded()
    shutil.rmtree(OUT, ignore_errors=True)
    for d, _, files in os.walk(SRC):
        for f in files:
            rel = os.path.relpath(os.path.join(d, f), SRC)
            if rel in skip:
                continue
            os.makedirs(os.path.join(OUT, os.path.dirname(rel)), exist_ok=True)
            os.symlink(os.path.join(d, f), os.path.join(OUT, rel))


def moves():
    """First-commit paths that were moved, with their paths now."""
    out = subprocess.run(["git", "-C", ROOT, "diff", "-M", "--name-status", "--diff-filter=R", FIRST, "--", "src/main/java"],
                         capture_output=True, text=True).stdout
    cut = len("src/main/java/")
    return {parts[1][cut:]: parts[2][cut:] for parts in (l.split("\t") for l in out.splitlines()) if len(parts) == 3}


def count():
    first = first_commit_files()
    skip = excluded()
    if first is None:
        print("first-commit files compiled: (first commit not in this clone)")
        return
    moved = moves()
    now = [moved.get(f, f) for f in first]
    n = sum(1 for f in now if f not in skip and os.path.exists(os.path.join(SRC, f)))
    print(f"first-commit files compiled: {n} of {len(first)}")


if __name__ == "__main__":
    {"link": link, "count": count}[sys.argv[1]]()
